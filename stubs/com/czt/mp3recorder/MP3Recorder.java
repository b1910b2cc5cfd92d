/*
 * Stand-in for MP3Recorder (com.czt.mp3recorder), a microphone and an MP3 encoder, which cannot be had
 * here: start() writes a short plain file to the given path, so what uploads the recording has a file.
 */
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    private final File file;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write("stand-in recording\n".getBytes());
        } finally {
            out.close();
        }
    }

    public void stop() {
    }
}
