// Stand-in for the pCloudy Java connector (stubs/): a file on the user's cloud drive.
package com.valdetro.pcloudy.dto.file;

public class PDriveFileDTO {

	public String file;
}
