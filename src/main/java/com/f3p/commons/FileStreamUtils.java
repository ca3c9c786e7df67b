package com.f3p.commons;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility object for operations on streams, files, file names
 */
public class FileStreamUtils
{
	private static Log s_logger = LogFactory.getLog(FileStreamUtils.class);

	private static final long ONE_KB = 1024;
	private static final long ONE_MB = ONE_KB * ONE_KB;
	private static final long ONE_GB = ONE_KB * ONE_MB;
	private static final String URLSEP = "/";
	private static final String REGEX_URLSEP = Pattern.quote(URLSEP);
	private static final String FILENAME_SAFE = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_+=#. ";
	
	/**
	 * Get the name of the file without the extension
	 * @param sFileName
	 * @return file name
	 */
	public static String getNameWithoutExt(String sFileName) {
		String sReturn = sFileName;
		int nIndex = sFileName.lastIndexOf(".");
		if( nIndex != -1 ) {
			sReturn = sFileName.substring(0, nIndex);
		}
		return sReturn;
	}
	/**
	 * Closes the passed stream
	 * 
	 * @param is
	 */
	public static void closeImageStream(ImageInputStream is)
	{
		if (is != null) try { is.close(); } catch (Exception e) { s_logger.error(e); }
	}

	/**
	 * Closes the passed stream
	 * 
	 * @param os
	 */
	public static void closeImageStream(ImageOutputStream os)
	{
		if (os != null) try { os.close(); } catch (Exception e) { s_logger.error(e); }
	}
	
	/**
	 * Closes the passed stream
	 * 
	 * @param is
	 */
	public static void closeStream(InputStream is)
	{
		if (is != null) try { is.close(); } catch (Exception e) { s_logger.error(e); }
	}

	/**
	 * Closes the passed stream
	 * 
	 * @param os
	 */
	public static void closeStream(OutputStream os)
	{
		if (os != null) try { os.close(); } catch (Exception e) { s_logger.error(e); }
	}
	
	/**
	 * Closes the passed Reader
	 * 
	 * @param rd
	 */
	public static void closeStream(Reader rd)
	{
		if (rd != null) try { rd.close(); } catch (Exception e) { s_logger.error(e); }
	}

	/**
	 * Closes the passed Writer
	 * 
	 * @param wr
	 */
	public static void closeStream(Writer wr)
	{
		if (wr != null) try { wr.close(); } catch (Exception e) { s_logger.error(e); }
	}

	/**
	 * Writes the passed bytes into the passed file
	 * 
	 * @param bytes
	 * @param file
	 * @throws IOException
	 */
	public static void bytesToFile(byte[] bytes, File file)
			throws IOException
	{
		InputStream bis = null;
		OutputStream fos = null;

		try
		{
			fos = new FileOutputStream(file);
			bis = new ByteArrayInputStream(bytes);
			transferStream(bis, fos);
		}
		finally
		{
			closeStream(fos);
			closeStream(bis);
			bis = null;
			fos = null;
		}
	}

	/**
	 * Returns an array of bytes from the passed file
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static byte[] fileToBytes(File file)
			throws IOException
	{
		InputStream fis = null;
		ByteArrayOutputStream bos = null;

		try
		{
			fis = new FileInputStream(file);
			bos = new ByteArrayOutputStream();
			transferStream(fis, bos);

			return bos.toByteArray();
		}
		finally
		{
			closeStream(fis);
			closeStream(bos);
		}
	}

	public static String fileToString(File file, String sCharsetName)
	throws IOException
	{
		FileInputStream fis = null;
		
		try
		{
			fis = new FileInputStream(file);
			return streamToString(fis, sCharsetName);
		}
		finally
		{
			FileStreamUtils.closeStream(fis);
		}
	}
	/**
	 * Returns a String from the passed InputStream
	 * 
	 * @param is
	 * @param sCharsetName
	 * @return
	 * @throws IOException
	 */
	public static String streamToString(InputStream is, String sCharsetName)
		throws IOException
	{
		Reader reader = new BufferedReader(new InputStreamReader(is, sCharsetName));
		Writer writer = new StringWriter();
		 
		transferStream(reader, writer);
		return writer.toString();
	}
	
	/**
	 * Writes to the OutputStream the bytes from the InputStream
	 * 
	 * @param is
	 * @param os
	 * @throws IOException
	 */
	public static void transferStream(InputStream is, OutputStream os)
			throws IOException
	{
		byte[] buffer = new byte[0x4000];
		int	   iRead = 0;
		
		do 
		{
			iRead = is.read(buffer);
			if (iRead >= 0) os.write(buffer, 0, iRead);
		} while (iRead >= 0);
		
		os.flush();
	}

	public static void transferStream(Reader r, Writer w)
	throws IOException
	{
		char[] buffer = new char[0x4000];
		int	   iRead = 0;
		
		do 
		{
			iRead = r.read(buffer);
			if (iRead >= 0) w.write(buffer, 0, iRead);
		} while (iRead >= 0);
		
		w.flush();
	}
	
	/**
	 * Changes the extension of a path. If the passed path has no extension, the new one
	 * will be appended.
	 * @param sPath
	 * @param sExt
	 * @return the path with the passed extension
	 */
	public static String setFileExtension(String sPath, String sExt)
	{
		String sDotExt = "." + sExt;
		
		if (!sPath.toLowerCase().endsWith(sDotExt))
		{
			int iDot = sPath.lastIndexOf('.');
			
			if (iDot >= 0)
				sPath = sPath.substring(0, iDot)+sDotExt;
			else sPath += sDotExt;
		}
		return sPath;
	}
	
	/**
	 * Changes a file extension. If the passed file has no extension, the new one
	 * will be appended. If the file does not exist, this method does not create it.
	 * @param fOrig
	 * @param sExt
	 * @return a File referencing to a file with the passed extension
	 */
	public static File setFileExtension(File fOrig, String sExt)
	{
		String sAbsPath = fOrig.getAbsolutePath();
		String sRen	= FileStreamUtils.setFileExtension(sAbsPath, sExt);

		if (sRen == sAbsPath) return fOrig;
		else return new File(sRen);
	}
	
	/**
	 * Gets the extension of the filename (<file>.<ext>)
	 * @param sFilename
	 * @return ext, or null if there is none
	 */
	public static String getFileExtension(String sFilename) {
		String sExt = null;
		
		int index = sFilename.lastIndexOf('.');
		if( index != -1 ) {
			sExt = sFilename.substring(index + 1);
		}
		return sExt;
	}
	/**
	 * Builds a File in the temp directory named prefix + current time + postfix
	 * @param sPrefix
	 * @param sPostfix
	 * @return the temp file
	 */
	public static File getTempFile(String sPrefix, String sPostfix) {
		String sName = sPrefix + Long.toString(System.currentTimeMillis()) + sPostfix;
		
		return new File(System.getProperty("java.io.tmpdir"), sName);
	}

	public static String formatAsFileSize(long size) {
		String sDisplaySize = "";
		if( (size / ONE_GB) > 0)
		{
			sDisplaySize = String.valueOf(size / ONE_GB) + " GB";
		}
		else if( (size / ONE_MB) > 0)
		{
			sDisplaySize = String.valueOf(size / ONE_MB) + " MB";
		}
		else if( (size / ONE_KB) > 0)
		{
			sDisplaySize = String.valueOf(size / ONE_KB) + " KB";
		}
		else
		{
			sDisplaySize = String.valueOf(size) + " B";
		}
		return sDisplaySize;
	}
	
	public static String convertToSafeFilename(String sFilename, char chInvalidReplace) {
		if( Utils.isEmptyString(sFilename) ) {
			return null;
		}
		StringBuilder sbName = new StringBuilder( Utils.convertNonAscii(sFilename.trim()) );
		
		for(int i = 0; i < sbName.length(); i++) {
			char cVal = sbName.charAt(i);
			if( FILENAME_SAFE.indexOf(cVal) < 0 ) {
				sbName.setCharAt(i, chInvalidReplace);
			}
		}
		return sbName.toString();
	}
	public static List<String> splitPath(String sPath)
	{		
		File path = new File(sPath);
		List<String> parts = new ArrayList<String>();

		while (path != null)
		{
			String part = path.getName();
			// the root has no name, use its full form
			if (path.getName() != null && path.getParent() == null)
			{
				part = path.toString();
			}
			
			if (!Utils.isEmptyString(part))
			{
				parts.add(0, part);	
			}

			path = path.getParentFile();
		}

		return parts;
	}
	
	public static List<String> splitUrlPath(String urlPath)
	{		
		List<String> parts = new ArrayList<String>();
		String[] splitted = urlPath.split(REGEX_URLSEP);
		for(String segment : splitted) {
			if( !segment.equals(URLSEP) && !Utils.isEmptyString(segment) ) {
				parts.add(segment);
			}
		}
		return parts;
	}
	
	public static File buildPath(List<String> parts)
	{
		if( parts.size() == 0 ) {
			return null;
		}
		File path = null;
		for(String part : parts) {
			if( path == null ) {
				path = new File(part);
			} else {
				path = new File(path, part);
			}
		}
		return path;
	}

	/**
	 * This method creates new different name to validate if a File exists.<br/>
	 * Append _ and a number sequence to the name of the file<br/>
	 * starting with 1.
	 * 
	 * @param pathFile File to validate if it exists
	 * @return A File with a valid different name.
	 */
	public static File createNewFileName( String pathFile){
		String name = null;
		String ext = null;
		
		// file to validate if it already exists.
		File fileToValidate = new File(pathFile);
		if( ! fileToValidate.exists() )
			return(fileToValidate);
		String fileName = fileToValidate.getName();
		
		//get the extension 
		if ( fileName.lastIndexOf('.') != -1 ){
			ext = fileName.substring(fileName.lastIndexOf('.'));
		}
		
		// if filename has an extension we remove to put it at the end of name file
		if ( ext != null){
			name  = fileName.substring(0, fileName.lastIndexOf('.'));
		}else{
			name = fileName;
		}
		
		int numCopy =0;
		File newFile;
		
		// generates different file name until it is not exists
		do {
			numCopy++;

			// File name is: name_1.ext
			StringBuilder sb = new StringBuilder(name);
			sb.append('_').append( numCopy );  
			if( ext != null) {
				sb.append(ext);
			}
			newFile = new File( fileToValidate.getParent(),sb.toString());
		} while( newFile.exists() );
				
		return newFile;
	}
}
