/*
 * Serves a file as an HTTP entity body and, when the constructor's delete flag is set, removes
 * that file from disk after its bytes have been written to the output stream.
 */
package pt.belmeria.iad.meoremote.playto.httphandlers;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

public class CustomFileEntity extends FileEntity {

	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	boolean deleteonexit = false;
	File sourceFile;
	
	public CustomFileEntity(File file, String contentType, boolean deleteonexit) {
		super(file, contentType);
		this.sourceFile = file;
		this.deleteonexit = deleteonexit;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(outstream);
		if(deleteonexit)
		{
			// Deletion runs only after super.writeTo returns, so if writing throws, the file stays
			// on disk.
			if(this.sourceFile.delete() == true)
			{
				if(DEBUG) Log.e("a", "file deleted");
			}
		}
	}
	
	
	
}
