/*
 * A plain FileOutputStream on the given file, which replaces any contents the file already has.
 */
package valvolio.Gfile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class GfileOutputStream extends FileOutputStream {
	public GfileOutputStream(File file) throws FileNotFoundException {
		super(file);
	}
}
