/*
 * Builds a screen where the user adds a caption, an optional video link and an optional recorded
 * voice clip to one photo, then uploads everything as a single multipart request. onCreate reads
 * the intent extras path, from and id, prepares the MP3 recorder, player and sound folder, then
 * init wires the views. Holding the record button starts the recorder and a background thread;
 * that thread posts progress to the handler, which shrinks a bar and stops recording near 14
 * seconds. Pressing ok compresses large images, shows the animations and sends the request. When
 * id is not -1 the screen answers an order, so the caption is prefilled and a voice clip is
 * required.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.privetro.pockitidol.Event.PhotoEvent;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetCompressImage;
import com.privetro.pockitidol.utils.GetRightImageBitmap;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.InputUtils;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.NativeImageLoader;
import com.privetro.pockitidol.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class IdolSendImageActivity extends Activity implements View.OnClickListener
{

	private ImageView back;
	private EditText intro,webBName,webSite;
	private ImageView imageview;

	/**
	 * Screen width in pixels, set at the end of init; the handler sizes the recording bar from it.
	 */
	private int width;

	private LinearLayout showLayout;
	private ImageView dt;
	private AnimationDrawable dt_anim;

	private ImageView pro;
	private AnimationDrawable pro_anim;

	private String path;
	/**
	 * Nonzero makes setImage decode the file directly with downsampling and rotation; 0 uses
	 * NativeImageLoader instead.
	 */
	private int from;

	/**
	 * True while an upload is in flight; it makes onClick refuse a second send until success or
	 * failure resets it.
	 */
	private boolean isLoad;
	private Button ok;

	private LinearLayout layout1,layout2;
	private TextView txtShow;
	private ImageView hideImage;

	private File realFile;
	private boolean isRealFile = true;//为false时表示图片经过压缩，上传后需要删除
	private boolean hasSDcard = true;//是否有SD卡
	/**
	 * -1 (the default extra) means a plain photo post; any other value is an order id and switches
	 * on reply mode.
	 */
	private int id;
	private String content;
	private String orderType;
	private String emailId;

	//关于视频上传的
	private EditText bilibiliTxt,acfunTxt;
	private TableRow bilibi_layout,acfun_layout;
	private TableRow video_layout;
	private RelativeLayout proMusic;
	private TextView del_music;
	private ImageButton luzhi;
	private TextView video_intro;
	private ImageView play;
	private MediaPlayer player;
	/**
	 * Set by stop_record, by a picked file in onActivityResult, and cleared by the delete button;
	 * it must be non-empty before a reply can be sent.
	 */
	private File voiceFile;
	private Thread thread;
	/**
	 * Written on the UI thread by the touch listener and the handler, and read by the progress
	 * thread as its loop condition.
	 */
	private boolean isSend;

	/**
	 * msg.obj carries the elapsed seconds as a Float; the bar width is width*(14-p)/15, so with
	 * width 1080, p=0 gives 1008 px, p=7 gives 504 px and p=14 gives 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ViewGroup.LayoutParams lp = proMusic.getLayoutParams();
			lp.width = (int) (width* (14-(Float)msg.obj) /15);
			proMusic.setLayoutParams(lp);

			// A message whose what is 14 also ends the progress loop and the recording after
			// resizing the bar.
			if(msg.what == 14) {
				isSend = false;
				stop_record();
			}
		}
	};

	/**
	 * Writes to sound/<recordTime>.mp3; recordTime is fixed in onCreate, so every new take in one
	 * visit overwrites the same file.
	 */
	MP3Recorder mRecorder;
	private MediaRecorder recorder;
	long recordTime;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 255 with RESULT_OK is handled, and the returned Uri's path component
		// is used directly as a file path.
		if(requestCode == 255 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String path = uri.getPath();
			voiceFile = new File(path);
		}
	}

	/**
	 * Only builds the thread; the caller must set isSend to true first and then call start, or the
	 * loop exits at once.
	 */
	private void getThread() {
		thread = new Thread() {
			@Override
			public void run() {
				float startProg = 0;
				while(isSend) {
					Message msg = Message.obtain();
					msg.obj = startProg ;
					// what is the whole-second part of the progress, so the handler sees 14 after
					// about 140 steps of 100 ms, roughly 14 seconds.
					msg.what = (int) startProg;
					handler.sendMessage(msg);
					startProg += 0.1;
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * Runs from onCreate after setContentView and after path, from, id and play are set; the click
	 * wiring at the end needs play to be found already.
	 */
	private void init()
	{
		bilibiliTxt = (EditText) findViewById(R.id.send_image_bilibili);
		bilibiliTxt.addTextChangedListener(new MyTextWatcher(1));
		acfunTxt = (EditText) findViewById(R.id.send_image_acfun);
		acfunTxt.addTextChangedListener(new MyTextWatcher(2));
		bilibi_layout = (TableRow) findViewById(R.id.send_image_bili_layout);
		acfun_layout = (TableRow) findViewById(R.id.send_image_acfun_layout);
		video_layout = (TableRow) findViewById(R.id.send_image_video_layout);
		proMusic = (RelativeLayout) findViewById(R.id.send_image_video_pro);
		del_music = (TextView) findViewById(R.id.send_image_del_music);
		luzhi = (ImageButton) findViewById(R.id.test_luzhi);
		luzhi.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press starts recording and the progress loop; isSend is set before the new
				// thread starts so its loop runs.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					proMusic.setVisibility(View.VISIBLE);
					start_record();
					isSend = true;
					// An older thread that is still running only loses its reference here; it
					// keeps looping as long as isSend stays true.
					if(thread!=null&&thread.isAlive()) {
						thread = null;
					}
					getThread();
					thread.start();
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					isSend = false;
					stop_record();
					del_music.setVisibility(View.VISIBLE);
					play.setVisibility(View.VISIBLE);
					luzhi.setVisibility(View.GONE);
				}
				return false;
			}
		});

		imageview = (ImageView) findViewById(R.id.send_image_image);

		intro = (EditText)findViewById(R.id.send_image_intro);

		// Reply mode: the caption is prefilled from the intent extras and ends in a line "#type".
		if(id != -1) {
			String nickname = getIntent().getStringExtra("nickname");
			content = getIntent().getStringExtra("content");
			orderType = getIntent().getStringExtra("type");
			emailId = getIntent().getStringExtra("emailid");
			String introStr = "送给["+nickname+"]的特别祝福:\n"+content+"\n#"+orderType;
			SpannableStringBuilder style=new SpannableStringBuilder(introStr);
			if(nickname!=null&&nickname.length()>0) {
				// The span starts at 3 because "送给[" is three characters; for nickname "Ann" it
				// colours characters 3 to 6, the name inside the brackets.
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tab_press_color)),3,3+nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			intro.setText(style);
		}
		intro.setFocusable(true);
		intro.setFocusableInTouchMode(true);
		intro.requestFocus();
		intro.requestFocusFromTouch();

		showLayout = (LinearLayout) findViewById(R.id.send_image_show);
		dt = (ImageView) findViewById(R.id.send_image_dt);
		dt_anim = (AnimationDrawable) dt.getBackground();

		pro = (ImageView) findViewById(R.id.send_image_pro);
		pro_anim = (AnimationDrawable) pro.getBackground();

		setImage(path);

		// The keyboard is forced open 300 ms later on a Timer thread, after the focus requests
		// above have taken effect.
		new Timer().schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager =
						(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(intro, InputMethodManager.SHOW_FORCED);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY); // 显示和隐藏的切换
			}
		}, 300);

		back = (ImageView) findViewById(R.id.head_back);
		back.setVisibility(View.VISIBLE);

		ok = (Button) findViewById(R.id.send_image_ok);

		webBName = (EditText)findViewById(R.id.send_image_vidio);
		webSite = (EditText)findViewById(R.id.send_image_vidio_web);
		webSite.addTextChangedListener(new MyTextWatcher(3));

		layout1 = (LinearLayout) findViewById(R.id.send_image_hide_url1_layout);
		layout2 = (LinearLayout) findViewById(R.id.send_image_hide_url2_layout);
		txtShow = (TextView) findViewById(R.id.send_image_add_vidio);
		hideImage = (ImageView) findViewById(R.id.send_image_add_video_image);
		width = ScreenUtils.getScreenWidth(this);
		EventUtils.setOnclick(this,layout1,back,ok,play, del_music);		
	}

	private void setImage(String path) {
		Bitmap bt ;
		// The sampled decode keeps memory low for full-size camera files, and the EXIF degree
		// rotates the bitmap upright.
		if(from != 0) {
			int degree = GetRightImageBitmap.readPictureDegree(path);
			BitmapFactory.Options options = new BitmapFactory.Options();  
			options.inSampleSize = 10; 
			//返回一张位图  
			bt = BitmapFactory.decodeFile(path,options);
			bt = GetRightImageBitmap.rotaingImageView(degree, bt);
		} else {
			// loadNativeImage may return null at first; the callback sets the bitmap later, so the
			// direct set below can show nothing until then.
			bt = NativeImageLoader.getInstance().loadNativeImage(path, null, new NativeImageLoader.NativeImageCallBack()
			{

				@Override
				public void onImageLoader(Bitmap bitmap,String path)
				{
					if (bitmap != null) {
						imageview.setImageBitmap(bitmap);
					}
				}
			});
		}
		imageview.setImageBitmap(bt);
	}

	/**
	 * The form layout is hidden while both frame animations run, and closePro restores it.
	 */
	private void showPro() {
		dt_anim.start();
		pro_anim.start();
		showLayout.setVisibility(View.GONE);
		dt.setVisibility(View.VISIBLE);
		pro.setVisibility(View.VISIBLE);
	}

	private void closePro() {
		dt_anim.stop();
		pro_anim.stop();
		showLayout.setVisibility(View.VISIBLE);
		dt.setVisibility(View.GONE);
		pro.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.head_back :
				// The keyboard is hidden from whichever field holds focus before the screen
				// closes.
				if(intro.hasFocus()) {
					InputUtils.hideInput(this,intro);
				} else if(webBName.hasFocus()) {
					InputUtils.hideInput(this,webBName);
				} else if(webSite.hasFocus()) {
					InputUtils.hideInput(this,webSite);
				}
				finish();
				break;
			case R.id.send_image_ok :

				if(isLoad||!checkinput()) {
					if(isLoad) {
						Toast.makeText(this, "当前照片正在上传", Toast.LENGTH_SHORT).show();
					}
					return;
				}
				String address = "http://photos.example/index.php?m=attachment&c=api&o=img";
				RequestParams params = new RequestParams(address);
				params.setMultipart(true);
				UserInfo user = MyApplication.getCurrentUser();
				// The time is in whole seconds; the server signature is built from it and the user
				// id.
				long time = System.currentTimeMillis()/1000;
				String sign = GetSignUtils.getSign(time, user.getUserid());
				realFile = new File(path);
				params.addBodyParameter("userid", user.getUserid());
				params.addBodyParameter("time", time+"");
				params.addBodyParameter("sign", sign);

				// A 3 MB file is sent as is; a 5 MB file is replaced by a compressed copy, and
				// isRealFile=false marks that copy for deletion after success.
				if(realFile.length() < 4*1024*1024) {
					params.addBodyParameter("upimg", realFile);
				} else {
					//图片过大 需要压缩
					realFile = GetCompressImage.imageZoom(path,realFile.length());
					Log.d("debug111", "压缩后的文件长度为"+ realFile.length()/1024+"kb" );
					params.addBodyParameter("upimg", realFile);
					isRealFile = false;
				}

				String introStr = intro.getText().toString();
				if(introStr!=null) {//将#替换为$
					// Every '#' becomes '$', so the order line "#type" is sent as "$type".
					introStr = introStr.replace("#", "$");
					if(id == -1) {
						params.addBodyParameter("describe",introStr);
					} else {
						params.addBodyParameter("content", introStr);
						params.addBodyParameter("messageid", emailId);
						params.addBodyParameter("orderid", id+"");
					}
				}

				String url = webSite.getText().toString();
				String desc = webBName.getText().toString();
				if(desc.length()<=0) {
					desc = "视频";
				}
				// Only one link is sent, in this order: the free URL, then a bilibili number, then
				// an acfun number; for bilibili "123" the URL ends in "/av123". The name defaults
				// to "视频" when blank.
				if((url!=null&&url.trim().length()>0)) {
					params.addBodyParameter("videodesc",desc);
					params.addBodyParameter("videourl", url);
				} else if(bilibiliTxt.getText().toString().trim().length()>0) {
					params.addBodyParameter("videodesc",desc);
					params.addBodyParameter("videourl", "http://www.bilibili.com/video/av"+bilibiliTxt.getText().toString().trim());
				} else if(acfunTxt.getText().toString().trim().length()>0) {
					params.addBodyParameter("videodesc",desc);
					params.addBodyParameter("videourl", "http://www.acfun.tv/v/ac"+acfunTxt.getText().toString().trim());
				}

				// A voice clip is optional here; checkinput has already demanded one in reply
				// mode.
				if(voiceFile!=null&&voiceFile.length()>0) {
					LogUtils.d("视频长度为:"+voiceFile.length());
					params.addBodyParameter("voice",voiceFile);
				} else {
					LogUtils.d("没有传输音频");
				}

				// The flag and animations are set before the request so a second tap during upload
				// is rejected.
				isLoad = true;
				showPro();
				HttpEvent.onLoadFinish(params, new HttpCallBack()
						{

							@Override
							public void success(JSONObject result)
							{
								LogUtils.d("上传照片success "+result.toString());
								try
								{
									// The animations stop before parsing, so they also stop when
									// the JSON lacks message or code.
									closePro();
									String message = result.getString("message");
									String code = result.getString("code");
									Toast.makeText(IdolSendImageActivity.this, message, Toast.LENGTH_SHORT).show();
									// The compressed temporary copy is deleted after any parsed
									// response, whether code is "1" or not.
									if(!isRealFile) {
										realFile.delete();
										isRealFile = true;
									}
									// Only code "1" counts as success: the caller gets RESULT_OK
									// with result 1, other screens get a PhotoEvent, and the
									// screen closes.
									if("1".equals(code)) {
										Intent intent = new Intent();
										intent.putExtra("result", 1);
										setResult(Activity.RESULT_OK, intent);
										EventBus.getDefault().post(new PhotoEvent(1));
										//提交之后隐藏输入法
										InputMethodManager inputMethodManager = (InputMethodManager) intro.getContext().getSystemService(INPUT_METHOD_SERVICE);
										if(inputMethodManager.isActive()){
											inputMethodManager.hideSoftInputFromWindow(intro.getApplicationWindowToken(), 0);
										}

										finish();
									}
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
								// Reset after the try block, so a JSONException still allows
								// another send.
								isLoad = false;
							}

							@Override
							public void failure(Throwable ex)
							{
								// A failed upload lets the idol send again.
								closePro();
								isLoad = false;
							}
						});
				break;
			case R.id.send_image_hide_url1_layout :
				// Toggles the label, arrow image and second link layout between the shown and
				// hidden states.
				if(txtShow.getText().equals("添加视频")) {
					txtShow.setText("隐藏");
					hideImage.setImageResource(R.mipmap.yj2);
					layout2.setVisibility(View.VISIBLE);
				} else {
					txtShow.setText("添加视频");
					hideImage.setImageResource(R.mipmap.yj1);
					layout2.setVisibility(View.GONE);
				}
				break;
			case R.id.send_image_play:
				LogUtils.d("播放声音");
				// reset is needed before setDataSource because the player may already hold the
				// clip from stop_record.
				player.reset();
				try {
					player.setDataSource(voiceFile.getPath());
					player.prepare();
				} catch(IOException e) {
					e.printStackTrace();
				}
				player.start();
				break;
			// This case has no break, so it falls through into default, which does nothing more.
			case R.id.send_image_del_music:
				voiceFile = null;
				del_music.setVisibility(View.GONE);
				play.setVisibility(View.GONE);
				luzhi.setVisibility(View.VISIBLE);
				video_intro.setText("录制您的声音(15秒内)");
				if(player.isPlaying()) {
					player.stop();
				}
			default :
				break;
		}

	}

	//检测用户输入
	private boolean checkinput() {
		// A reply needs a non-empty voice clip; a missing file has length 0 and is rejected too.
		if(id != -1&&(voiceFile == null || voiceFile.length()<=0)) {
			Toast.makeText(this, "请继续完成定制语音的录制", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_idol_send_image);
		path = getIntent().getStringExtra("path");
		from = getIntent().getIntExtra("from", 0);
		id = getIntent().getIntExtra("id", -1);
		//视频部分
		recordTime = System.currentTimeMillis()/1000;
		File dir = new File(Environment.getExternalStorageDirectory()+"/DCIM/POCKITIDOL/sound");
		if(!dir.exists()) {
			dir.mkdirs();
		}
		mRecorder = new MP3Recorder(new File(dir.getPath() + "/" + recordTime + ".mp3"));
		play = (ImageView) findViewById(R.id.send_image_play);
		player = new MediaPlayer();//用于播放声音
		recorder = new MediaRecorder();
		video_intro = (TextView) findViewById(R.id.send_image_video_intro);
		init();
	}

	/**
	 * One watcher per link field: 1 is the bilibili field, 2 the acfun field, 3 the free URL;
	 * typing in one hides the other two rows, and emptying it shows all three again.
	 */
	class MyTextWatcher implements TextWatcher {

		/**
		 * This watcher's own field id, separate from the activity's from.
		 */
		private int from;
		public MyTextWatcher(int from){
			this.from = from;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(from == 1) {
				if(s.length() > 0) {
					bilibi_layout.setVisibility(View.VISIBLE);
					acfun_layout.setVisibility(View.GONE);
					webSite.setVisibility(View.GONE);
				} else {
					bilibi_layout.setVisibility(View.VISIBLE);
					acfun_layout.setVisibility(View.VISIBLE);
					webSite.setVisibility(View.VISIBLE);
				}
			} else if(from == 2) {
				if(s.length() > 0) {
					bilibi_layout.setVisibility(View.GONE);
					acfun_layout.setVisibility(View.VISIBLE);
					webSite.setVisibility(View.GONE);
				} else {
					bilibi_layout.setVisibility(View.VISIBLE);
					acfun_layout.setVisibility(View.VISIBLE);
					webSite.setVisibility(View.VISIBLE);
				}
			} else {
				if(s.length() > 0) {
					bilibi_layout.setVisibility(View.GONE);
					acfun_layout.setVisibility(View.GONE);
					webSite.setVisibility(View.VISIBLE);
				} else {
					bilibi_layout.setVisibility(View.VISIBLE);
					acfun_layout.setVisibility(View.VISIBLE);
					webSite.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// After release the player cannot be used again, so this must come last before the
		// activity goes.
		player.release();
		super.onDestroy();
	}

	/**
	 * An IOException from the recorder is only printed, so a failed start leaves no file for
	 * stop_record to find.
	 */
	public void start_record() {
		try {
			mRecorder.start();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	public void stop_record() {
		mRecorder.stop();
		// The path matches the recorder's file from onCreate; if no file exists, voiceFile still
		// points to it, its length is 0, and the upload skips it.
		voiceFile = new File(Environment.getExternalStorageDirectory()+"/DCIM/POCKITIDOL/sound/"+recordTime+".mp3");
		if(voiceFile!=null&&voiceFile.exists()) {
			System.out.println(voiceFile.getAbsolutePath());
			LogUtils.d("播放声音");
			// Each finished take plays back at once so the user hears it.
			player.reset();
			try {
				player.setDataSource(voiceFile.getAbsolutePath());
				player.prepare();
			} catch(IOException e) {
				e.printStackTrace();
			}
			player.start();
		} else {
			System.out.println("file is null");
		}
	}
}
