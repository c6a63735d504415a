/*
 * Static helpers that create a folder under external storage, take an extension from a path, read
 * a file, content URI or stream wholly into a byte array, and copy a path-style URI to a file. The
 * Uri overload of getBytes opens the stream and passes it to the stream overload, which does the
 * chunked reading.
 */
package com.obnetec.app.video.api;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileUtils {
	private static byte[] BUFFER = new byte[512];

	/**
	 * mkdirs also makes missing parent folders; its result is not checked, so the path is returned
	 * either way.
	 */
	public static String getDirectory(String directoryname) {
		File dir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + directoryname);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
	
	/**
	 * With no dot, lastIndexOf gives -1 and the +1 makes it 0, so "README" comes back whole while
	 * "clip.mp4" gives "mp4"; a null path throws inside the try and yields "".
	 */
	public static String getFileExtension(String filePathName){
		String extension="";
		try{
			extension = filePathName.substring(filePathName.lastIndexOf(".")+1);
		}
		catch(Exception e){e.printStackTrace();}
		return extension;
	}

	/**
	 * Returns null, after logging, when opening or reading the file fails; a failure while closing
	 * is ignored.
	 */
	public static byte[] getBytes(File file) {
		byte[] buffer = null;
		ByteArrayOutputStream bao=new ByteArrayOutputStream();
		FileInputStream input = null;
		try {
			byte[] buf=new byte[512];
			
			input = new FileInputStream(file);
			while (true) {
				int len=input.read(buf);
				if (len==-1) {
					break;
				}
				bao.write(buf, 0, len);
			}
			buffer=bao.toByteArray();

		} catch (IOException e) {
			Log.e("Obnetec", e.getMessage(), e);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
		return buffer;
	}
	
	 public static byte[] getBytes(Uri uri, Context ctx) throws IOException {
	        InputStream iStream=ctx.getContentResolver().openInputStream(uri);
	        return getBytes(iStream);
	    }
	 
	/**
	 * Reads in 1024-byte chunks until read returns -1; the stream is left open for whoever owns
	 * it.
	 */
	public static byte[] getBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

		int buffersize = 1024;
		byte[] buffer = new byte[buffersize];

		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			byteBuffer.write(buffer, 0, len);
		}
		return byteBuffer.toByteArray();
	}
	
    public static void copy(Context c, File destination, Uri source) throws IOException {
        OutputStream os=null;
        try {
            InputStream is=new URL("file://" + source.toString()).openStream();
            os=new FileOutputStream(destination);
            byte[] buffer=new byte[1024];
            int length;
            while ((length=is.read(buffer))!=-1) {
                os.write(buffer, 0, length);
            }
            os.flush();
            os.close();
        } finally {
            if (os!=null) {
                os.close();
            }
        }
    }
	
}
