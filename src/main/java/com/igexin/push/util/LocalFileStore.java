/*
 * Persists and reads push-client state in local files. An info file holds one encrypted record: a
 * prefix with a timestamp, then device tag, client id and process name. writeInfoFile writes it,
 * and loadStoredId, readTimestamp and readFieldAt1Path decrypt it with PushConfig.cryptKey and
 * split it back into fields. A second file in the app's files directory collects millisecond
 * timestamps. saveAsync appends them through writeToFile under fileLock, and loadRecords turns
 * them into formatted lines, wiping the file when it is stale or unparsable. Other helpers scan
 * per-package info files, try several derived keys on one record, and write a plain data file.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.IOUtils;
import com.igexin.base.common.crypto.Codec;
import com.igexin.b.a.log.LogUtil;
import com.igexin.base.core.task.BaseTask;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.util.SettingsReader;
import com.igexin.push.config.SdkSettings;
import com.igexin.push.core.ProcessManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.filestore.FileKeyValueStore;
import com.igexin.push.schedule.timer.PollingTask;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class LocalFileStore {
    private static final String emptyString;
    private static final String emptyPrefix;
    private static String lastRecord;
    /**
     * Shared by writeToFile, and so by clearStoredData, and by the read in loadRecords, so an
     * append or truncation never interleaves with a read of the timestamp file.
     */
    private static final Object fileLock = new Object();

	static {
        emptyString = "";
		emptyPrefix = "";
		lastRecord = "";
	}
	
	public LocalFileStore() {
		super();
	}
	
	/**
	 * Creates the info file if needed, then overwrites it whole with one encrypted record. The
	 * prefix and infoTime are joined with no separator, so after splitting on the decoded
	 * separator field 0 is prefix plus time, field 1 the device tag, field 2 the client id and
	 * field 3 the process name. loadStoredId (index 2) and readFieldAt1Path (index 1) depend on
	 * this order.
	 */
	public static void writeInfoFile() {
		String separator = StringDecoder._se_v1("").intern();
		FileOutputStream stream = null;
		try {
	    	File infoFile = new File(PushConfig.infoFilePath);
	    	if(!infoFile.exists()) {
	    		// If the file cannot be created, the failure is logged and nothing is written.
	    		if(infoFile.createNewFile() == false) {
		    		LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(infoFile.toString()).append(StringDecoder._se_v1("").intern()).toString());
		    		return;
	    		}
        	}

        	stream = new FileOutputStream(PushConfig.infoFilePath);
        	String prefix = new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.infoPrefix).toString();
        	long infoTime = PushConfig.infoTime;
        	String deviceTag = PushConfig.deviceTag;
        	String clientId = PushConfig.clientId;
        	ProcessManager.refresh();
        	// getBytes uses the platform default charset, and the readers decrypt with the same
        	// cryptKey, so the key must not change between writing and reading.
        	stream.write(Codec.encrypt((prefix + infoTime + separator + deviceTag + separator + clientId + separator
        			+ ProcessManager.getProcessName(PushConfig.context)).getBytes(), PushConfig.cryptKey));
    	}
    	catch(Exception e) {
    		LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
    	}
    	finally {
	    	if(stream != null) {
	    		try {
		    		stream.close();
	    		}
	    		catch(IOException closeError) {
	    		}
	    	}
        }
	}
	
	public static void saveToFilesDir(Context context, String newRecord) {
		writeToFile(context, newRecord);
	}
	
	/**
	 * Truncates or appends according to append. Every failure, including a missing parent
	 * directory, is swallowed, so callers cannot tell whether the bytes reached the file.
	 */
	public static void writeBytes(byte[] bytes, String filePath, boolean append) {
		FileOutputStream stream = null;
        byte[] bytesToWrite = bytes;
        try {
    		stream = new FileOutputStream(new File(filePath), append);
    		stream.write(bytesToWrite);
    	}
        catch(Exception e) {
        }
        finally {
        	if(stream != null) {
				try {
					stream.close();
				}
				catch(Exception closeError) {
				}
			}
        }
    }
	
	/**
	 * Returns true only when the flag from FileKeyValueStore is false and the SdkInitSwitch is
	 * off; either one being on gives false.
	 */
	public static boolean isPushDisabled(Context context) {
        FileKeyValueStore kvStore = FileKeyValueStore.getInstance();
        boolean[] arr = new boolean[0];
        return !kvStore.getBoolean(StringDecoder._se_v1("").intern(), arr) &&
                !new SdkInitSwitch(context).isSwitchOn();
    }
	
	/**
	 * Returns the whole file, or null when the file is absent or reading throws. An existing empty
	 * file yields a zero-length array, not null.
	 */
	public static byte[] readBytes(String filePath) {
		FileInputStream stream = null;
    	
    	if(new File(filePath).exists() == false) {
    		LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(filePath).append(StringDecoder._se_v1("").intern()).toString());
    		return null;
    	}
    	
    	byte[] result = null;
    	byte[] buffer = new byte[1024];
    	ByteArrayOutputStream output = null;
    	
    	try {
    		stream = new FileInputStream(filePath);
    		output = new ByteArrayOutputStream();
    		while(true) {
        		int read = stream.read(buffer);
        		// read returns -1 at end of stream. Only the first `read` bytes of each 1024-byte
        		// chunk are copied, so a short final read carries no stale bytes from the previous
        		// chunk.
        		if(read == -1) {
        			break;
        		}
    		
    			output.write(buffer, 0, read);
    		}
    		
    		result = output.toByteArray();
    	}
    	catch(Exception e) {
    		LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
    	}
    	finally {
    		IOUtils.close(stream);
    		IOUtils.close(output);
    	}
    	return result;
    }
	
	/**
	 * Returns field 2 of the decrypted info record, the client id in writeInfoFile's layout. With
	 * | standing for the separator, a record T|tag|cid|proc yields cid. Fewer than three fields, a
	 * value equal to the decoded placeholder, a missing file or any exception all give null.
	 */
	public static String loadStoredId() {
    	String storedId = null;

        try {
            byte[] data = readBytes(PushConfig.infoFilePath);
            if(data == null) {
            	LogUtil.log(StringDecoder._se_v1("").intern());
            	return null;
            }

        	data = Codec.decrypt(data, PushConfig.cryptKey);
        	String[] infoFields = new String(data).split(StringDecoder._se_v1("").intern());
        	if(infoFields.length > 2) {
        		storedId = infoFields[2];
        	}

        	if(storedId != null) {
        		if(storedId.equals(StringDecoder._se_v1("").intern())) {
        			storedId = null;
        		}
        	}
        }
        catch(Exception e) {
        }

        // String.valueOf lets a null id be logged as the text null instead of throwing.
        String idText = String.valueOf(storedId);
        LogUtil.log(StringDecoder._se_v1("").intern() + idText);
        
        return storedId;
    }
	
	/**
	 * Scans a directory of info files left by other packages. Returns null when the directory is
	 * missing or a Throwable escapes, and an empty list when listFiles returns null. Each entry
	 * holds field 2 and field 1 of a record, under two decoded keys.
	 */
	public static List<JSONObject> loadCachedFileInfos(String dirPath) {
		
		List<JSONObject> infos = new ArrayList();
		
		try {
			File dir = new File(dirPath);
			if(dir.exists() == false) {
				return null;
			}
			
			File[] files = dir.listFiles();
			if(files == null) {
				return infos;
			}
			
			for(int i = 0; i < files.length; ++i) {
				File file = files[i];
				if(file != null && file.isFile()) {
					// indexOf > 0 requires the decoded marker to appear somewhere after the first
					// character. Four decoded names are excluded outright.
					if(file.getName().indexOf(StringDecoder._se_v1("").intern()) > 0
							&& file.getName().equals(StringDecoder._se_v1("").intern()) == false
							&& file.getName().equals(StringDecoder._se_v1("").intern()) == false
							&& file.getName().equals(StringDecoder._se_v1("").intern()) == false
							&& file.getName().equals(StringDecoder._se_v1("").intern()) == false) {
						
						file.getName();
						// Drops the last three characters, so a 12-character name gives a
						// 9-character package name. A name shorter than three characters throws
						// here, and the outer handler then returns null for the whole scan.
						String packageName = file.getName().substring(0, file.getName().length() - 3);
						// Only packages still installed count, and this app's own file is skipped.
						if(isPackageInstalled(packageName)) {
							if(PushConfig.context.getPackageName().equals(packageName) == false) {
								
								byte[] bytes = null;
						    	byte[] buffer = new byte[1024];
						    	FileInputStream input = null;
						    	ByteArrayOutputStream output = null;
								
								try {
									input = new FileInputStream(file);
									output = new ByteArrayOutputStream();
									while(true) {
										int read = input.read(buffer);
										if(read == -1) {
											break;
										}

										output.write(buffer, 0, read);
									}
									
									bytes = output.toByteArray();
								}
								catch(Exception e) {
									LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(packageName).append(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
								}
								finally {
									if(input != null) {
										// Exceptions from close are not caught here, so they reach
										// the outer Throwable handler and the whole call returns
										// null.
										input.close();
									}
									
									if(output != null) {
										output.close();
									}
								}
								
								// A file that could not be read is logged and skipped; the scan
								// continues.
								if(bytes == null) {
									LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(packageName).append(StringDecoder._se_v1("").intern()).toString());
									continue;
								}
								
								// Decrypted with this app's cryptKey. Records with two fields or
								// fewer are skipped, because indexes 1 and 2 are needed below.
								String[] fields = new String(Codec.decrypt(bytes, PushConfig.cryptKey)).split(StringDecoder._se_v1("").intern());
				            	if(fields.length <= 2) {
				            		continue;
				            	}
				            	
					        	// A JSON failure drops only this entry.
					        	try {
					        		JSONObject info = new JSONObject();
					        		info.put(StringDecoder._se_v1("").intern(), fields[2]);
					        		info.put(StringDecoder._se_v1("").intern(), fields[1]);
					        		infos.add(info);
					        	}
					        	catch(Exception e) {
					        	}
							}
						}
					}
				}
			}

			return infos;
		}
		catch(Throwable e) {
		}
			
		return null;
	}

    /**
     * Appends the current time as a record, off the caller's thread. Nothing is written when
     * SdkSettings.enabled is false or less than 1000 ms have passed since lastWriteTime. For
     * example, calls at 5000 and 5800 write once; a call at 6100 writes again, because
     * lastWriteTime stayed 5000 and 1100 ≥ 1000.
     */
    public static void saveAsync(final Context context) {
        if(!SdkSettings.enabled) {
            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        long now = System.currentTimeMillis();
    	if(now -  PushConfig.lastWriteTime < 1000) {
    		LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
    		return;
    	}
        
        // Stamped before the write is dispatched, so a call arriving while the write is still
        // queued is throttled as well.
        PushConfig.lastWriteTime = now;
    	
    	// While running is set, the write goes to the shared TaskExecutor; otherwise a new thread
    	// is started for it.
    	if(PushConfig.running.get()) {
    		TaskExecutor.getInstance().submit(new BaseTask(0) {
                @Override
                public final void run() {
                    saveToFilesDir(context, String.valueOf(now));
                }
            }, false, true);
    		return;
    	}
    	
    	new Thread(new Runnable(){
			@Override
			public void run() {
				saveToFilesDir(context, String.valueOf(now));
			}
		}).start();
    	
    	return;
    }
	
	/**
	 * Does nothing for a null context or record. An empty record truncates the file to zero
	 * length. A non-empty record is appended followed by the decoded terminator, which builds the
	 * list that loadRecords splits.
	 */
	private static void writeToFile(Context context, String newRecord) {
		if(context == null || newRecord == null) {
			return;
		}
		
		String filePath = new StringBuilder(context.getFilesDir().getPath()).append(StringDecoder._se_v1("").intern()).toString();
		
		synchronized(fileLock) {
			if(newRecord.length() == 0) {
				writeBytes(newRecord.getBytes(), filePath, false);
			}
			else {
				newRecord = new StringBuilder(newRecord).append(StringDecoder._se_v1("").intern()).toString();
				writeBytes(newRecord.getBytes(), filePath, true);
			}
		}
		
		return;
	}
	
	/**
	 * Decodes the data file using the decoded charset name. Returns null when the file is missing;
	 * an unsupported charset or a read error is logged and also leaves the result null.
	 */
	public static String readFileContent() {
		String logPrefix = StringDecoder._se_v1("").intern();
        String fileContent = null;

        try {
        	LogUtil.log(new StringBuilder(logPrefix).append(PushConfig.dataFilePath).toString());
        	
        	byte[] bytes = readBytes(PushConfig.dataFilePath);
            if(bytes == null) {
            	LogUtil.log(StringDecoder._se_v1("").intern());
            	return null;
            }

        	fileContent = new String(bytes, StringDecoder._se_v1("").intern());
        	LogUtil.log(StringDecoder._se_v1("").intern() + fileContent);
        }
        catch(Exception e) {
        	LogUtil.log(new StringBuilder(logPrefix).append(e.toString()).toString());
        }

        return fileContent;
    }
	
	/**
	 * getExternalFilesDir returns null when external storage is unavailable. String concatenation
	 * then produces text starting with null instead of throwing.
	 */
	public static String getExternalDirPath(Context context) {
		return context.getExternalFilesDir(StringDecoder._se_v1("").intern()) + StringDecoder._se_v1("").intern();
	}
	
	/**
	 * fieldIndex only forms part of the path. The record is decrypted with each candidate key in
	 * turn, and the first result that fully matches the decoded pattern is used. Its field 3 is
	 * returned, or null when the file is missing, no key matches, there are fewer than four
	 * fields, the value equals the placeholder, or an exception occurs.
	 */
	public static String readFieldFromFile(String fieldIndex) {
    	String info = null;
        byte[] recordData;

        try {
            recordData = readBytes(new StringBuilder(StringDecoder._se_v1("").intern()).append(fieldIndex).append(StringDecoder._se_v1("").intern()).toString());
            if(recordData == null) {
            	return null;
            }
            
            // Candidate keys, tried in order until a decrypted record matches the expected format
            List<String> strList = new ArrayList();
            String strCypto = SettingsReader.deriveKey(StringDecoder._se_v1("").intern());
            String sdkSubversion = SettingsReader.deriveKey("");
            String packageKey = "";
            // A key derived from preferredPackage goes first. This happens only when strCypto is
            // non-null, either strCypto equals cryptKey or cryptKey equals sdkSubversion, and
            // preferredPackage is non-empty.
            if(strCypto != null) {
                if(strCypto.equals(PushConfig.cryptKey) != false || PushConfig.cryptKey.equals(sdkSubversion) != false) {
                    if(TextUtils.isEmpty(PushConfig.preferredPackage) == false) {
                        packageKey = PushConfig.preferredPackage;
                        packageKey = SettingsReader.deriveKey(packageKey);
                        strList.add(packageKey);
                    }
                }
            }

            // The remaining candidates follow in fixed order: cryptKey, sdkSubversion, a key
            // derived from a decoded constant, strCypto, and then, if non-empty, a key derived
            // from the first dim string.
            strList.add(PushConfig.cryptKey);
            strList.add(sdkSubversion);
            packageKey = StringDecoder._se_v1("").intern();
            strList.add(SettingsReader.deriveKey(packageKey));
            strList.add(strCypto);

            String dimStringF = DeviceInfo.getFirstDimString();
            if(TextUtils.isEmpty(dimStringF) == false) {
                strList.add(SettingsReader.deriveKey(dimStringF));
            }

            String regex = StringDecoder._se_v1("").intern();
            String infoStr = null;
            Iterator iterator = strList.iterator();
            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                String decrypted = new String(Codec.decrypt(recordData, key));
                // Pattern.matches must match the entire text, so a wrong key that yields partly
                // plausible output is still rejected.
                if(Pattern.matches(regex, decrypted) != false) {
                    infoStr = decrypted;
                    break;
                }
            }

            if(infoStr == null) {
            	return info;
            }
            
            String[] infoFields = infoStr.split(StringDecoder._se_v1("").intern());
            
            if(infoFields.length > 3) {
                info = infoFields[3];
                if(info != null) {
                    if(info.equals(StringDecoder._se_v1("").intern()) != false) {
                        info = null;
                    }
                }
            }
        }
        catch(Exception e) {
        }
    	
        return info;
    }

    /**
     * After decrypting, the method drops a fixed-length start: 7 characters when the decoded
     * marker is present, 20 otherwise. It then parses the digits up to the first separator, or the
     * whole remainder if there is none. With a 7-character start, ABCDEFG12345|tag gives 12345.
     * Non-numeric or too-short text throws, is logged, and yields 0.
     */
    public static long readTimestamp() {
        long timestamp = 0;

        try {
            byte[] bytes = readBytes(PushConfig.infoFilePath);
            if(bytes == null) {
                LogUtil.log(StringDecoder._se_v1("").intern());
                return 0;
            }

            String decoded = new String(Codec.decrypt(bytes, PushConfig.cryptKey));
            String substring;
            if(decoded.contains(StringDecoder._se_v1("").intern()) != false) {
                substring = decoded.substring(7);
            }
            else {
                substring = decoded.substring(20);
            }

            int separatorIndex = substring.indexOf(StringDecoder._se_v1("").intern());
            long readTimestamp = Long.parseLong(separatorIndex < 0 ? substring : substring.substring(0, separatorIndex));
            if(readTimestamp != 0) {
                timestamp = readTimestamp;
            }
        }
        catch(Exception e) {
            LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
        }

        String timestampText = String.valueOf(timestamp);
        LogUtil.log(StringDecoder._se_v1("").intern() + timestampText);
        return timestamp;
    }
	
	private static String formatRecord(String newRecord) {
		Locale locale = Locale.getDefault();
		String datePattern = StringDecoder._se_v1("").intern();
		String date = new SimpleDateFormat(datePattern, locale).format(new Date());
		String separator = StringDecoder._se_v1("").intern();
		return date + separator + PushConfig.clientId + separator + PushConfig.deviceTag + separator
				+ StringDecoder._se_v1("").intern() + separator + newRecord;
	}
	
	/**
	 * Overwrites the data file with dataContent encoded in the decoded charset. Does nothing when
	 * dataContent is null.
	 */
	public static void writeContent() {
    	String chartsName = StringDecoder._se_v1("").intern();
    	if(PushConfig.dataContent != null) {
    		LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.dataFilePath).toString());
    		
    		FileOutputStream stream = null;
    		ReentrantReadWriteLock.WriteLock writeLock = new ReentrantReadWriteLock().writeLock();
    		try {
	    		if(writeLock.tryLock() != false) {
	    			File dataFile = new File(PushConfig.dataFilePath);
	    			if(!dataFile.exists()) {
	    				// On a failed create the method logs and returns; the finally block still
	    				// runs.
	    				if(dataFile.createNewFile() == false) {
	    					LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(dataFile.toString()).append(StringDecoder._se_v1("").intern()).toString());
	    					return;
	    				}
	    			}
	    			
	        		stream = new FileOutputStream(PushConfig.dataFilePath);
	        		byte[] contentBytes = PushConfig.dataContent.getBytes(chartsName);
		        	new String(contentBytes, chartsName);
		        	stream.write(contentBytes);
	    		}
    		}
    		catch(Exception e) {
            	LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
    		}
    		finally {
    			if(stream != null) {
					try {
					    stream.close();
					}
					catch(IOException closeError) {
					}
				}
    			
    			writeLock.unlock();
    		}
    	}

        return;
    }
	
	/**
	 * Any exception from getPackageInfo, such as NameNotFoundException for an absent package,
	 * counts as not installed.
	 */
	private static boolean isPackageInstalled(String packageName) {
    	boolean isInstalled = true;

        try {
            PushConfig.context.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch(Exception e) {
        	isInstalled = false;
        }

        return isInstalled;
    }
	
	private static String readFieldAt1(String path) {
        return readFieldAt1Path(path);
    }

    /**
     * XORs each client id byte with xorKey at the same index and stores the result Base64-encoded
     * (flag 0, DEFAULT). For example, 0x41 with key 0x0F gives 0x4E. xorKey must be at least as
     * long as the id's bytes, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static void saveEncodedClientId() {
        byte[] clientIdBytes = PushConfig.clientId.getBytes();
        byte[] encoded = new byte[clientIdBytes.length];
        int i = 0;
        while(i < clientIdBytes.length) {
            encoded[i] = ((byte)(((int)clientIdBytes[i]) ^ PushConfig.xorKey[i]));
            ++i;
        }

        FileKeyValueStore.getInstance().put(StringDecoder._se_v1("").intern(), Base64.encodeToString(encoded, 0));
    }

    /**
     * Decrypts the file at path and returns field 1, the device tag in writeInfoFile's layout. A
     * field is taken only when at least three fields exist; otherwise the initial "" is returned,
     * not null. A missing file or a value equal to the placeholder gives null, and an exception
     * returns whatever was assigned so far.
     */
    private static String readFieldAt1Path(String path) {
        String fieldValue = "";
        try {
            byte[] data = readBytes(path);
            if(data == null) {
            	LogUtil.log(StringDecoder._se_v1("").intern());
            	return null;
            }

        	data = Codec.decrypt(data, PushConfig.cryptKey);
        	String[] fields = new String(data).split(StringDecoder._se_v1("").intern());
        	if(fields.length > 2) {
        		fieldValue = fields[1];
        		if(fieldValue != null) {
                    if(fieldValue.equals(StringDecoder._se_v1("").intern()) != false) {
                    	fieldValue = null;
                    }
        		}
        	}
        }
        catch(Exception e) {
        }

        String valueText = String.valueOf(fieldValue);
        LogUtil.log(StringDecoder._se_v1("").intern() + valueText);
        
        return fieldValue;
    }
	
	/**
	 * Truncates the timestamp file through writeToFile's empty-record branch. A null
	 * PushConfig.context makes this a no-op.
	 */
	public static void clearStoredData() {
		writeToFile(PushConfig.context, "");
	}

	/**
	 * Reads the timestamp list under fileLock and splits it. Each millisecond value becomes one
	 * line: the current time formatted, client id, device tag, a decoded constant, and the
	 * record's own time formatted, all joined by decoded separators.
	 */
	public static String loadRecords() {
        String filePath = new StringBuilder(PushConfig.context.getFilesDir().getPath()).append(StringDecoder._se_v1("").intern()).toString();
        byte[] buffer;
		try {
        	synchronized(fileLock) {
				buffer = readBytes(filePath);
        	}
	        
			if(buffer == null) {
	        	return null;
	        }
        	
        	String recordStr = new String(buffer);
        	if(TextUtils.isEmpty(recordStr) != false) {
        		return null;
        	}
        	
        	// Removes exactly one trailing character when the text ends with the decoded suffix,
        	// so the split yields no empty last entry.
        	if(recordStr.endsWith(StringDecoder._se_v1("").intern()) != false) {
        		recordStr = recordStr.substring(0, recordStr.length() - 1);
        	}

	        String[] records = recordStr.split(StringDecoder._se_v1("").intern());
	        // Too many records with the oldest over a week old: start over
        	if(records.length > 300) {
        		if(System.currentTimeMillis() - Long.parseLong(records[0]) > PollingTask.ONE_WEEK_MILLIS) {
        			clearStoredData();
        			return null;
        		}
        	}
        	
    		StringBuilder recordsBuilder = new StringBuilder();
    		String recordTime;
    		String tempStr;
    		for (int i = 0; i < records.length; i++) {
    			recordTime = records[i];
    			// Every entry must parse as a long. One non-numeric entry throws, and the handler
    			// below then clears the entire file.
    			tempStr = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date(Long.parseLong(recordTime)));
    			recordsBuilder.append(new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date())
    					+ StringDecoder._se_v1("").intern() + PushConfig.clientId
    					+ StringDecoder._se_v1("").intern() + PushConfig.deviceTag
    					+ StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern()
    					+ StringDecoder._se_v1("").intern() + tempStr);
    			recordsBuilder.append(StringDecoder._se_v1("").intern());
    		}
    		
    		// Removes the last appended character, dropping the separator after the final line.
    		if(recordsBuilder.length() > 0) {
    			recordsBuilder.deleteCharAt(recordsBuilder.length() - 1);
    		}

    		return recordsBuilder.toString();
        }
		catch(Throwable e) {
        	LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
        	clearStoredData();	
        	return null;
        }
    }
	
	/**
	 * Creates a file at a decoded path if it is absent, then deletes it. Returns false only when a
	 * Throwable is thrown; the boolean results of createNewFile and delete are ignored.
	 */
	public static boolean deleteTestFile() {
        boolean deleted = true;

        try {
        	File testFile = new File(StringDecoder._se_v1("").intern());
        	if(!testFile.exists()) {
        		testFile.createNewFile();
        	}
        	
            testFile.delete();
        }
        catch(Throwable e) {
        	deleted = false;
        }
        
        return deleted;
    }
}
