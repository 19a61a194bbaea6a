/*
 * Lists the entries of one folder, sorted, starting at the external storage root; tapping a folder
 * row opens it and the go-up view opens its parent, with shown holding the folder on screen. The
 * extract button asks for a name in a dialog, and its OK button calls zip. zip gathers every file
 * under shown into filesListInDir through populateFilesList, writes each one into shown/name.zip
 * and relists the folder so the new archive appears. Write failures are only printed to the stack
 * trace, so no toast follows them.
 */
package zip.unzip.unrar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Browses folders from the external storage root and zips every file under the shown folder into
 * a zip beside them.
 */
public class zipFiles extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	File shown;
	ListView FileList;
	/**
	 * Absolute paths of the files to pack, shared between zip and populateFilesList; zip clears it
	 * at the start of each run so earlier runs add nothing.
	 */
	List<String> filesListInDir = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.folderslist);
		findViewById(R.id.goUpTextView).setOnClickListener(this);
		findViewById(R.id.extract).setOnClickListener(this);
		FileList = findViewById(R.id.FileList);
		FileList.setOnItemClickListener(this);
		show(Environment.getExternalStorageDirectory());
	}

	void show(File dir) {
		// The top of the file system has no parent, and Android lets apps list none above storage.
		String[] names = dir == null ? null : dir.list();
		if (names == null) {
			return;
		}
		// Set only after the listing succeeds, so a failed show leaves both shown and the rows as
		// they were.
		shown = dir;
		Arrays.sort(names);
		FileList.setAdapter(new ArrayAdapter<String>(this, R.layout.listfont, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = new File(shown, (String) parent.getItemAtPosition(position));
		if (file.isDirectory()) {
			show(file);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goUpTextView:
			show(shown.getParentFile());
			break;
		case R.id.extract:
			View dialog = getLayoutInflater().inflate(R.layout.dialog, null);
			final EditText userInput = dialog.findViewById(R.id.userInput);
			new AlertDialog.Builder(this).setView(dialog)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							zip(userInput.getText().toString());
						}
					}).setNegativeButton(android.R.string.cancel, null).show();
			break;
		}
	}

	/**
	 * Writes shown/name.zip with every file under shown, named by its path relative to shown.
	 */
	void zip(String name) {
		if (name.length() == 0) {
			Toast.makeText(this, "Please enter a name for the zip", Toast.LENGTH_LONG).show();
			return;
		}
		File zip = new File(shown, name + ".zip");
		// Ends in the separator so that cutting it off leaves a relative name: with shown at
		// /sd/work, /sd/work/sub/three.txt becomes sub/three.txt.
		String base = shown.getAbsolutePath() + File.separator;
		try {
			// Collected before the zip is created, so that it does not hold itself.
			filesListInDir.clear();
			populateFilesList(shown);
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
			byte[] buffer = new byte[4096];
			int count;
			for (String path : filesListInDir) {
				// Zip entry names use '/' whatever the platform separator is.
				zos.putNextEntry(new ZipEntry(path.substring(base.length()).replace(File.separatorChar, '/')));
				FileInputStream fis = new FileInputStream(path);
				while ((count = fis.read(buffer)) != -1) {
					zos.write(buffer, 0, count);
				}
				fis.close();
				zos.closeEntry();
			}
			zos.close();
			Toast.makeText(this, zip.getAbsolutePath(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Relists shown even when writing failed, so the rows match what is now on disk.
		show(shown);
	}

	/**
	 * Collects every file under dir, depth first. Folders recurse and are not added themselves.
	 */
	void populateFilesList(File dir) throws IOException {
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				Log.e("Populate ", "file found=" + file.getAbsolutePath());
				filesListInDir.add(file.getAbsolutePath());
			} else {
				populateFilesList(file);
			}
		}
	}
}
