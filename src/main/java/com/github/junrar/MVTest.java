/*
 * Extracts a RAR archive into a folder beside it that is named after the archive without its last
 * extension. unrar returns null if the file is missing or has no main header. Otherwise it reads
 * file headers in order and writes each entry under that folder, creating parent folders as
 * needed. It skips any entry whose canonical path falls outside the folder. An error on one entry
 * is printed and the loop moves on to the next header.
 */
package com.github.junrar;

import android.util.Log;

import com.github.junrar.exception.RarException;
import com.github.junrar.impl.FileVolumeManager;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Extracts a RAR archive into a folder named after it, beside it: "/sdcard/a/b.rar" goes to
 * "/sdcard/a/b", and returns that folder, or null if the file could not be opened as an archive.
 */
public class MVTest {
	public File unrar(String name) {
		final File rar;		
		File outdir = null;
		Archive arch = null;
		try {			
			rar = new File(name);
			if(rar.exists())
			{
				Log.e("MVTEST : ","file exist : "+rar.getAbsolutePath());
			}
			else
			{
				Log.e("MVTEST : ","file not exist :");
				return null;
			}
			arch = new Archive(new FileVolumeManager(rar));
			// A file too short to hold a main header, such as an empty one, opens without one.
			if (arch.getMainHeader() == null) {
				arch.close();
				return null;
			}
			// Only the text after the last dot is dropped, so "x.part1.rar" extracts to "x.part1".
			outdir = new File(rar.getParent() + "/" + rar.getName().substring(0, rar.getName().lastIndexOf('.')));
			if (!outdir.exists()) {
				outdir.mkdir();
			}
		} catch (RarException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(arch != null) {
			arch.getMainHeader().print();
			FileHeader fh = arch.nextFileHeader();
			while (fh != null) {
				Log.e("MVTEST","fh is not null");
				try {
					// For "docs/img/a.png" ind is 8, so the folders "docs/img" are made under
					// outdir before the file is written.
					int ind = fh.getFileNameString().lastIndexOf('/');
					File out = new File(outdir.getAbsolutePath() + "/" + fh.getFileNameString());
					// A name such as "../x.txt" resolves outside outdir, so that entry is skipped
					// without any message.
					if (isInside(outdir, out)) {
						if (ind >= 0) {
							String upath = outdir.getAbsolutePath() + "/" + fh.getFileNameString().substring(0, ind);
							System.out.println("my path : " + upath);
							File dirs = new File(upath);
							if (!dirs.exists())
								dirs.mkdirs();
						}
						System.out.println("my path : " + out.getAbsolutePath());
						// The stream is closed even when extractFile throws.
						try (FileOutputStream fos = new FileOutputStream(out)) {
							arch.extractFile(fh, fos);
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (RarException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The next header is read outside the per-entry try, so one failing entry does not
				// end the loop.
				fh = arch.nextFileHeader();
			}
			try {
				arch.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return outdir;
	}

	/**
	 * Canonical paths resolve ".." and links; the trailing separator keeps "/a/b2" from counting
	 * as inside "/a/b".
	 */
	private static boolean isInside(File base, File f) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = f.getCanonicalPath();
		// The separator is not added again when the base already ends in one, as the root "/"
		// does.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}
}
