/*
 * Holds a summary of one image folder: its name, the path of the image shown on top, and how many
 * images it contains.
 */
package com.privetro.pockitidol.bean;

public class ImageBean {
    private String folderName;
    private String topImagePath;
    /**
     * An int count set by the caller; nothing here keeps it in step with the folder's contents.
     */
    private int imageCounts;


    public String getFolderName() {
        return folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }


    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

}
