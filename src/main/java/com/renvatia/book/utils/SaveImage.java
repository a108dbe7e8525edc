/*
 * Saves an image to the DCIM/Camera folder of external storage on a background thread and shows
 * the outcome as a short toast. The constructor stores the context and the source string.
 * doInBackground ignores its varargs: it either downloads the source over HTTP or decodes it as
 * Base64, writes a JPEG file named after the current time and asks the media scanner to index it.
 * Each path returns a message string, either success with the absolute path or failure, and
 * onPostExecute shows it on the main thread.
 */
package com.renvatia.book.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.frame.baselibrary.util.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class SaveImage extends AsyncTask<String, Void, String>
{
	private Context mContext;
	private String mImgUrl;

	public SaveImage(Context context, String imgUrl)
	{
		mImgUrl = imgUrl;
		mContext = context;
	}

	@Override
	protected String doInBackground(String... params)
	{
		Bitmap bitmap = null;
		try
		{
			String path = Environment.getExternalStorageDirectory().toString();
			// A source beginning with http or HTTP, which also covers https, is downloaded;
			// anything else is treated as Base64 text, and with no comma indexOf gives -1, so
			// substring(0) decodes the whole string.
			if(mImgUrl.startsWith("http") || mImgUrl.startsWith("HTTP"))
			{
				// A download error goes to the catch below, which returns it with its cause.
				URL imgUrl = new URL(mImgUrl);
				HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				// Only a 200 response yields a bitmap; any other code leaves bitmap null, which is
				// handled after the file is created.
				if (conn.getResponseCode() == 200) {
					InputStream inputStream = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
				}
				conn.disconnect();
			}
			else
			{
				// Base64 数据：去掉 "data:...," 前缀后解码
				mImgUrl = mImgUrl.substring(mImgUrl.indexOf(",")+1);
				byte[] decode = Base64.decode(mImgUrl,Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(decode,0,decode.length);
			}


			OutputStream fOut = null;

			File parent = new File(path+"/DCIM/Camera/");
			if(!parent.exists())
				parent.mkdirs();

			Date dt = new Date();
			// Named by current time in milliseconds, e.g. 1577000000000.jpg; two saves in the same
			// millisecond share one file.
			File file = new File(path+"/DCIM/Camera/",dt.getTime()+".jpg");
			if(!file.exists())
			{
				boolean b = file.createNewFile();
				Log.e("" , "createNewFile: "+b);
			}

			fOut = new BufferedOutputStream(new FileOutputStream(file));
			// A null bitmap comes from a non-200 response or undecodable data; the empty file just
			// created is closed and deleted.
			if (bitmap == null)
			{
				fOut.close();
				file.delete();
				return "保存失败！";
			}
			// JPEG quality 80 on a 0 to 100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
			fOut.flush();
			fOut.close();

			mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));

			return "图片已保存至："+file.getAbsolutePath();
		}
		catch (Exception e)
		{
			// Any exception, from a bad URL to a write error, ends here and adds its message to
			// the failure text.
			return "保存失败！" + e.getLocalizedMessage();
		}

	}

	@Override
	protected void onPostExecute(String result)
	{
		ToastUtils.showShort(result);
	}

}
