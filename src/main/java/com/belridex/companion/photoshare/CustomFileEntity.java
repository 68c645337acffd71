/*
 * Sends a file as an HTTP entity body and, when deleteonexit is set, deletes that file after the
 * whole body has been written.
 */
package com.belridex.companion.photoshare;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

public class CustomFileEntity extends FileEntity {
	File file;
	boolean DEBUG=true;
	boolean deleteonexit=false;
	
	public CustomFileEntity(File file, String contentType, boolean deleteonexit) {
		super(file, contentType);
		this.file=file;
		this.deleteonexit=deleteonexit;
	}
	
	@Override
	public void writeTo(OutputStream outstream)throws IOException {
		super.writeTo(outstream);
		// Deletion runs only once super.writeTo returns, so a write that throws leaves the file in
		// place.
		if (deleteonexit)
			if (file.delete()) if(DEBUG) Log.e("a","file deleted");		
	}	

}
