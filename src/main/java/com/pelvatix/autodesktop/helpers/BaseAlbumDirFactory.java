package com.pelvatix.autodesktop.helpers;

import android.os.Environment;

import java.io.File;

/**
 * Albums live under the shared Pictures directory of external storage.
 */
public class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		// This only names the directory; nothing here creates it on disk.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}
