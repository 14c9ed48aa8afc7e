/*
 * Lets a driver upload four document photos, one per image slot, and shows images already stored
 * on the server. onCreate starts one LoadPicTask for each non-empty image name passed in the
 * intent extras. Tapping a slot records it in currentImage and type, then offers gallery or
 * camera; onActivityResult turns the returned picture into a Bitmap and calls upload, which posts
 * it with the login name and slot type and, on an HTTP 200 reply, shows it in the recorded slot.
 * The tap must set that slot state before the picker returns.
 */
package com.garteto.app.modules.usercenter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.common.utils.image.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 司机证件图片上传
 */
public class DriverImageActivity extends Activity {
	/**
	 * Request codes let onActivityResult tell camera results from gallery results; they only need
	 * to differ.
	 */
	private static final int CAMERA_REQUEST_CODE = 222;
	private static final int PICTURE_REQUEST_CODE = 444;
	private static final String UPLOAD_URL = "http://www.app-host.example//DriverinfotoUpload.shtml?requestType=app";
	private Button returnBtn;
	private ImageView idImage, driverCarImage, routeCarImage, carImage;
	/**
	 * Set by the tap handler and read when an upload finishes.
	 */
	private ImageView currentImage;
	/**
	 * Converted to pixels in onCreate, e.g. 90 × density 3 = 270 px, and then used by genBitmap as
	 * the sampling divisor.
	 */
	private int mWH = 90;// 固定图片大小为90dp

	private String routeCarImageStr;
	private String driverCarImageStr;
	private String idImageStr;
	private String carImageStr;
	/**
	 * Slot code sent as the upload's type part: 1 routeCarImage, 2 driverCarImage, 3 idImage, 4
	 * carImage; 0 until a slot is tapped.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driverimage);

		// 转换
		mWH = (int) (mWH * getResources().getDisplayMetrics().density);

		TextView title = (TextView) findViewById(R.id.headtitle);
		title.setText("上传证件照");

		Intent intent = getIntent();
		// Image names are absent on a first submission, so these can be null and the matching load
		// below is skipped.
		routeCarImageStr = intent.getStringExtra("routeCarImage");
		driverCarImageStr = intent.getStringExtra("driverCarImage");
		idImageStr = intent.getStringExtra("idImage");
		carImageStr = intent.getStringExtra("carImage");

		ViewUtil.doReturn(this);

		returnBtn = (Button) findViewById(R.id.returnBtn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DriverImageActivity.this.finish();
			}
		});

		// 行驶证
		routeCarImage = (ImageView) findViewById(R.id.routeCarImage);
		routeCarImage.setOnClickListener(photoClickListener);

		// 驾驶证
		driverCarImage = (ImageView) findViewById(R.id.driverCarImage);
		driverCarImage.setOnClickListener(photoClickListener);

		// 身份证
		idImage = (ImageView) findViewById(R.id.idImage);
		idImage.setOnClickListener(photoClickListener);

		// 车
		carImage = (ImageView) findViewById(R.id.carImage);
		carImage.setOnClickListener(photoClickListener);

		// Each existing image is fetched in its own task, which holds the slot it fills.
		if (!TextUtils.isEmpty(routeCarImageStr)) {
			new LoadPicTask(routeCarImage).execute(routeCarImageStr);
		}
		if (!TextUtils.isEmpty(driverCarImageStr)) {
			new LoadPicTask(driverCarImage).execute(driverCarImageStr);
		}
		if (!TextUtils.isEmpty(idImageStr)) {
			new LoadPicTask(idImage).execute(idImageStr);
		}
		if (!TextUtils.isEmpty(carImageStr)) {
			new LoadPicTask(carImage).execute(carImageStr);
		}

	}

	private View.OnClickListener photoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.routeCarImage:
				currentImage = routeCarImage;
				type = 1;
				break;
			case R.id.driverCarImage:
				currentImage = driverCarImage;
				type = 2;
				break;
			case R.id.idImage:
				currentImage = idImage;
				type = 3;
				break;
			case R.id.carImage:
				currentImage = carImage;
				type = 4;
				break;

			default:
				break;
			}
			final String[] items = { "相册", "拍照" };
			AlertDialog dlg = new AlertDialog.Builder(DriverImageActivity.this).setTitle("选择图片")
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// Index 0 is the album entry, anything else the camera; both come back
							// through onActivityResult with the request code chosen here.
							if (item == 0) {// 相册
								Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								startActivityForResult(intent, PICTURE_REQUEST_CODE);
							} else {
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								startActivityForResult(intent, CAMERA_REQUEST_CODE);
							}
						}
					}).create();
			dlg.show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or missing intent does nothing and keeps the slot's current picture.
		if (resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			Bitmap bitmap = null;
			if (uri != null) {
				String imgPath = null;
				ContentResolver resolver = getContentResolver();
				String[] columns = { MediaStore.Images.Media.DATA };
				Cursor cursor = resolver.query(uri, columns, null, null, null);
				// Above API 18 a gallery pick can return a document URI whose path holds a type
				// and an id split by a colon; the second segment is used as the media _ID, e.g. a
				// path ending image:42 queries external images with _ID 42.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && requestCode == PICTURE_REQUEST_CODE) {
					imgPath = uri.getPath();
					if (!TextUtils.isEmpty(imgPath) && imgPath.contains(":")) {
						String imgIndex = imgPath.split(":")[1];
						if (cursor != null) {
							cursor.close();
						}
						cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
								MediaStore.Images.Media._ID + "=?", new String[] { imgIndex }, null);
					}
				}
				// If no query found a row, imgPath keeps its earlier value (null, or the raw URI
				// path on newer levels), and genBitmap is tried with it when non-empty.
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(columns[0]);
					imgPath = cursor.getString(columnIndex);
				}
				if (cursor != null) {
					cursor.close();
				}
				if (!TextUtils.isEmpty(imgPath)) {
					bitmap = genBitmap(imgPath);
				}
			} else if (requestCode == CAMERA_REQUEST_CODE) {
				Object object = data.getExtras().get("data");
				if (object != null && object instanceof Bitmap) {
					bitmap = (Bitmap) object;
				}
			}
			if (bitmap != null) {
				upload(bitmap);
			}
		}
	}

	/**
	 * 上传
	 */
	private void upload(final Bitmap bitmap) {
		new AsyncTask<Bitmap, Void, String>() {
			ProgressDialog progressDialog;

			protected void onPreExecute() {
				progressDialog = new ProgressDialog(DriverImageActivity.this);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage("正在和服务器通信中……");
				progressDialog.show();
			};

			@Override
			protected String doInBackground(Bitmap... params) {
				try {
					File dirFile = getCacheDir();
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}
					// The same cache file name is reused for every upload and deleted only after
					// an HTTP 200 reply.
					File file = new File(dirFile, "photo.png");
					FileOutputStream out = new FileOutputStream(file);
					// PNG is lossless, so the quality value 50 has no effect; when compress
					// returns false nothing is sent.
					boolean saved = params[0].compress(Bitmap.CompressFormat.PNG, 50, out);
					out.close();
					if (saved) {
						System.out.println("保存图片成功");
						HttpClient client = new DefaultHttpClient();// 开启一个客户端
																			// HTTP 请求
						HttpPost httpPost = new HttpPost(UPLOAD_URL);// 创建 HTTP POST
																		// 请求
						MultipartEntity entity = new MultipartEntity();

						// Three parts: the login name as mobile, the slot code as type, and the
						// PNG file as tempFile.
						entity.addPart("mobile", new StringBody(AppConstants.loginUerEntity.userNamef));
						entity.addPart("type", new StringBody(String.valueOf(type)));
						entity.addPart("tempFile", new FileBody(file));

						httpPost.setEntity(entity);
						HttpResponse response = client.execute(httpPost);
						// Only HTTP 200 counts; any other status or an exception yields null,
						// which onPostExecute reports as failure.
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 请求发送成功，并得到响应
							InputStream in = response.getEntity().getContent();// 读取服务器返回的数据
							byte[] buffer = new byte[1024];
							int len = -1;
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							while ((len = in.read(buffer)) != -1) {
								bytes.write(buffer, 0, len);
							}
							in.close();
							client.getConnectionManager().shutdown();
							file.delete();
							// The trimmed body is returned even when empty, and any non-null value
							// is treated as success.
							return bytes.toString("utf-8").trim();
						}
						client.getConnectionManager().shutdown();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(String result) {
				progressDialog.dismiss();
				if (result == null) {
					Toast.makeText(DriverImageActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// The uploaded bitmap goes into whichever slot currentImage points to when the
				// reply arrives.
				currentImage.setImageBitmap(bitmap);
				Toast.makeText(DriverImageActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
			}
		}.execute(bitmap);
	}

	/**
	 * 生成缩略图
	 */
	private Bitmap genBitmap(String imgPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		// Each ratio is integer division by the target pixel size, and the larger one becomes
		// inSampleSize; e.g. a 1080×1920 photo with mWH 270 gives 4 and 7, so 7 is used, while an
		// image smaller than mWH gives 0, which BitmapFactory treats as no subsampling.
		int widthSample = imageWidth / mWH;
		int heightSample = imageHeight / mWH;
		if (widthSample >= heightSample) {
			heightSample = widthSample;
		}
		options.inSampleSize = heightSample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imgPath, options);
	}

	/**
	 * 填充图片
	 */
	private class LoadPicTask extends AsyncTask<String, Object, Bitmap> {
		/**
		 * Its own slot reference, separate from the outer currentImage, so concurrent loads each
		 * fill the view they were created for.
		 */
		ImageView currentImage;

		public LoadPicTask(ImageView inCurrentImage) {
			currentImage = inCurrentImage;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// The image name from the intent extra is appended to the server's image folder and
			// fetched on this background thread.
			Bitmap bitmap = BitmapUtil
					.loadBitMap("http://www.app-host.example/upimages/" + params[0]);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			currentImage.setImageBitmap(result);
		}
	}

}
