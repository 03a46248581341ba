package com.sybedor.openapi;

public enum ApiHandle$FilterType {
	FileOnly, DirectoryOnly, All;

	public Integer toInt() {
		Integer value = Integer.valueOf(0);
		switch (this) {
		case FileOnly:
			value = Integer.valueOf(1);
			break;
		case DirectoryOnly:
			value = Integer.valueOf(2);
		}

		return value;
	}
}
