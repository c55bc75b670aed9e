/*
 * Fetches one text response from the game server off the UI thread and hands it back to a
 * listener. A caller sets parameters on an Operation constant and then executes a new client with
 * it. doInBackground builds the URL from the operation name, those parameters and the current
 * language, performs a GET and reads the body. onPostExecute then passes the operation, HTTP
 * status and body, or null on I/O failure, to the listener on the UI thread.
 */
package com.lorrezo.infinitywords.net;

import android.os.AsyncTask;

import com.lorrezo.infinitywords.listener.ServerClientListener;
import com.lorrezo.infinitywords.utils.LangUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ServerClient extends AsyncTask<ServerClient.Operation, Integer, String>{
	
	/**
	 * Each constant's params is enum state shared by every client using that constant, so it has
	 * to be set just before execute and can be overwritten by another request.
	 */
	public enum Operation{
		GET_GAME("getGameInfinity"),
		CHECK_WORD("checkWord"),
		CHECK_VERSION("checkVersionInfinity");
		
		String opName;
		String params;
		
		Operation(String operation){
			this.opName=operation;
		}
		
		public String getParams() {
			return params;
		}
		public void setParams(String params) {
			this.params = params;
		}
		
		public URL getUrl() throws MalformedURLException{
			// params is placed directly after the operation name with no separator added, and the
			// language segment follows.
			URL url = new URL(SERVER_PATH+opName+params+"/lang/"+ LangUtils.getLangValue());
			return url;
		}
	}
	
	private static final String SERVER_PATH = "http://game-server.example:4567/";
	
	private ServerClientListener listener;
	
	private Operation operation;
	/**
	 * Stays 0 when the connection fails before a status is read, so the listener then sees 0 and a
	 * null result.
	 */
	private int httpCode;

	public ServerClient(ServerClientListener listener) {
		super();
		this.listener = listener;
	}


	@Override
	protected String doInBackground(Operation... params) {
		InputStream is = null;
		try{
			// Only the first operation is used; it is kept for onPostExecute.
			operation= params[0];
			HttpURLConnection conn = (HttpURLConnection) params[0].getUrl().openConnection();
			conn.setReadTimeout(3500 /* milliseconds */);
			conn.setConnectTimeout(2000 /* milliseconds */);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			// Read before getInputStream, which throws IOException for error statuses; in that
			// case the status is still reported while the result becomes null.
			httpCode=conn.getResponseCode();
	        is = conn.getInputStream();
	        int character = 0;
	        StringBuffer sbf = new StringBuffer();
	        while((character=is.read()) != -1){
	        	sbf.append((char) character);
	        }
	        // Each byte was stored as one char from 0 to 255. Re-encoding as ISO-8859-1 turns
	        // those chars back into the same bytes, which the String constructor then decodes with
	        // the platform default charset, so multi-byte text survives the byte-by-byte read.
	        return new String(sbf.toString().getBytes("ISO-8859-1"));
		}catch(IOException e){
			return null;
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					//No hacer nada si no se puede cerrar el InputStream
				}
			}
		}
	}
	@Override
    public void onPostExecute(String result) {
		// Runs on the UI thread; the listener given to the constructor must be non-null.
		listener.onFinish(operation, httpCode, result);
	}
	
}
