/*
 * One remote item's fields. files is filled only for a listed folder, and fileName takes the last
 * segment of path.
 */
package com.sybedor.openapi.model;

import java.io.File;
import java.util.Date;
import java.util.List;

public class SybedorFile {
	public String name;
	public String path;
	public String type;
	public String file_id;
	public long size;
	public Date modify_time;
	public List<SybedorFile> files;

	public String fileName() {
		return new File(path).getName();
	}
}
