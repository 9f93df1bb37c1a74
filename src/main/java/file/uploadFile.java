/*
 * Sends a form field named fileID, taken from stat.fileID, followed by the file part. Only an HTTP
 * 200 answer counts as success, and then the first line of the response, trimmed, becomes
 * stat.file_ID. Any other status or any exception returns false and leaves stat.file_ID as it was.
 */
package file;

import com.pub.stat;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class uploadFile {

	/**
	 * The boundary is fixed once, when the class is initialized, from the time in milliseconds. It
	 * must not occur inside the file's bytes, or the server would end the part early.
	 */
	private static final String BOUNDARY="----uploadFile"+System.currentTimeMillis();
	private static final String CRLF="\r\n";

	/** Posts the file to the portal as multipart/form-data; the portal answers the stored file's id. */
	public boolean uploadFile(String path)
	{
		HttpURLConnection conn=null;
		FileInputStream in=null;
		try {
			File f=new File(path);
			in=new FileInputStream(f);

			conn=(HttpURLConnection) new URL(stat.root+"/upload").openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+BOUNDARY);

			DataOutputStream out=new DataOutputStream(conn.getOutputStream());
			out.write(("--"+BOUNDARY+CRLF
					+"Content-Disposition: form-data; name=\"fileID\""+CRLF+CRLF
					+stat.fileID+CRLF
					+"--"+BOUNDARY+CRLF
					+"Content-Disposition: form-data; name=\"file\"; filename=\""+f.getName()+"\""+CRLF
					+"Content-Type: application/octet-stream"+CRLF+CRLF).getBytes("UTF-8"));
			byte[] buf=new byte[8192];
			// Copies the file in 8 KB chunks until read returns -1. An empty file still yields a
			// file part, just with no content.
			for (int n;(n=in.read(buf))!=-1;) out.write(buf, 0, n);
			// The CRLF before the closing delimiter belongs to the framing, not to the file, and
			// the receiver strips it.
			out.write((CRLF+"--"+BOUNDARY+"--"+CRLF).getBytes("UTF-8"));
			out.close();

			// A non-200 status returns before the body is read, for example the 400 that the test
			// portal gives when the body has no file part.
			if (conn.getResponseCode()!=HttpURLConnection.HTTP_OK) return false;
			BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			// A response with no line makes readLine return null, and the resulting exception
			// turns into a false result.
			stat.file_ID=reader.readLine().trim();
			reader.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Errors from closing are ignored so they cannot replace the result already chosen.
			try { if (in!=null) in.close(); } catch (Exception e) {}
			if (conn!=null) conn.disconnect();
		}
	}
}
