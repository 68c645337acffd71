/*
 * Downloads a batch of images in parallel and saves each one as a PNG in app-private storage,
 * returning a map from job key to saved file name. download copies the job map and starts five
 * workers. Each worker takes jobs from the copy under a shared one-permit semaphore, fetches the
 * image with RetrieveImageFromURL and stores it with WriteFile. The calling thread polls until the
 * queue is drained and no worker is active. Shared counters feed an optional progress listener,
 * and cancel stops the workers and deletes the files recorded so far.
 */
package pt.belmeria.iad.meoremote.icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Semaphore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.util.HandledException;

public class DownloadManager 
{	
	static final int maxthreads = 5;
	static final int maxretries = 3;
	Context context;
	static final boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	ProgressListener listener;	
	
	public interface ProgressListener
	{
		public void onProgress(int percent);
	}
	
	HashMap<String,String> jobs;
	/**
	 * One fair permit guards the jobs queue. download and cancel also take it to read jobsdone,
	 * which the workers write under synchronized (jobsdone) instead.
	 */
	Semaphore semaphore = new Semaphore(1,true);
	HashMap<String,String> jobsdone = new HashMap<String,String>();
	boolean stop = false;
	ArrayList<Thread> threads = new ArrayList<Thread>();
	/**
	 * Counts workers that have entered run and not yet left it. download treats zero active
	 * workers plus an empty queue as finished, and cancel's clean-up waits for zero before
	 * deleting files.
	 */
	volatile int currentactivethreads = 0;
	
	private synchronized void changeActiveThreads(int delta)
	{
		currentactivethreads += delta;
	}
	boolean error = false;
	double total = 0;
	double done = 0;
	boolean errorreported = false;
	
	double success = 0;
	
	public DownloadManager(Context context,ProgressListener listener)
	{
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * Blocks until every job is handled, then returns the key-to-file-name map, or cancels and
	 * throws HandledException. Only keys whose image was saved appear in the result.
	 */
	public HashMap<String,String> download(HashMap<String,String> jobsoriginal) throws HandledException
	{
		
		 // Works on a copy because workers remove entries as they take them, while total keeps the
		 // original job count.
		 jobs = (HashMap<String, String>) jobsoriginal.clone();
		 total = jobsoriginal.size();
		
		for (int i=0;i<maxthreads;i++)
		{					
			Thread t = new Thread(downloadthread); 
			threads.add(t);		
			
			try 
			{
				Thread.sleep(500);
			} 
			catch (InterruptedException e) 
			{				
				e.printStackTrace();
			}
			
			t.start();	
			
			
		}
		
		while (!stop && !error)
		{
			try 
			{
				semaphore.acquire();				
				Set<String> set = jobs.keySet(); 
				boolean isempty = set.isEmpty();
				double percent = ((double)jobsdone.size() / (double)total);
				semaphore.release();
				// An empty queue alone is not enough, since workers may still be mid-download. The
				// saved-to-total ratio must exceed 0.8: 9 of 10 saved gives 0.9 and returns, but 8
				// of 10 gives exactly 0.8, which cancels the batch and throws.
				if (isempty && (currentactivethreads==0))
				{
					if (percent > 0.8)
						return jobsdone;
					else
					{
						cancel();
						throw new HandledException("minimum criteria not met");
					}
				}
				else
				{
					Thread.sleep(1000);
					
					if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "dlman sleeping");
				}
			} 
			catch (Exception e) 
			{			
				e.printStackTrace();
				if (e instanceof HandledException)
					throw (HandledException) e;
				semaphore.release();
				throw new HandledException(e);
			}					
		}
		
		cancel();
		
		throw new HandledException("canceled or error");
	}
	
	/**
	 * Sets stop so workers leave their loops and interrupts them to wake any blocked waits. File
	 * clean-up runs on a separate thread so the caller is not held up.
	 */
	public void cancel()
	{
		stop = true;

		for (Thread t : threads)		
			t.interrupt();
		
		Runnable r = new Runnable()
		{
			public void run()
			{
				try 
				{
					// Files are deleted only once every worker has left, so nothing can add to
					// jobsdone during the loop below.
					while (currentactivethreads > 0)
					{
						if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "dlman sleeping clean up");
						Thread.sleep(500);
					}
					
					semaphore.acquire();
					Set<String> done = jobsdone.keySet();
					for (String j : done)
					{
						String path = jobsdone.get(j);
						try
						{
							boolean b = context.deleteFile(path);
							if (b)
							{
								if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "file deleted " + path);
							}
							else
							{
								if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "file NOT deleted " + path);
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				semaphore.release();
			}					
		};
		
		new Thread(r).start();		
	}
	
	/**
	 * Each worker repeats the same cycle until the queue is empty or stop is set. It takes one job
	 * under the semaphore, then downloads and saves it outside the lock. Finally it records the
	 * file name, counts the job and reports progress.
	 */
	Runnable downloadthread = new Runnable() 
	{
		@Override
		public void run() 
		{
			try
			{
				changeActiveThreads(1);
				while (!stop)
				{			
					
					semaphore.acquire();
					boolean isempty = jobs.isEmpty();
					semaphore.release();

					if (isempty)
					{
						changeActiveThreads(-1);
						return;
					}
					else
					{						
						// Another worker may have emptied the queue since the check above, leaving
						// key null; the loop then simply rechecks.
						semaphore.acquire();						
						Set<String> set = jobs.keySet(); 
						String url = null;
						String key = null;
						for (String s : set)
						{
							key = s;
							url = jobs.get(s);
							break;
						}        			

						if (key == null)
						{
							semaphore.release();
							continue;
						}

						// Removing the job before releasing the semaphore keeps two workers from
						// taking the same key.
						jobs.remove(key);
						semaphore.release();
						
						Bitmap bm = null;
						boolean is404 = false;
						try
						{
							bm = RetrieveImageFromURL(url);		
						}
						catch (HandledException e)
						{
							if (e.getMessage().contains("404"))	
							{
								if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "404 for " + url);
								is404 = true;
							}
							else
							{
								if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "failed " + url + " " + e.getMessage());
								
								// A failure other than 404 gets one retry, but only once some job
								// has been counted. A failure before that sets error, which ends
								// this worker and makes download cancel the whole batch.
								if (done > 0)
								{
									if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "retrying " + url);
									try
									{
										bm = RetrieveImageFromURL(url);
									}
									catch (HandledException e2)
									{
										if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "failed again " + url);
									}
									
								}
								else
								{
									error = true;
									throw new HandledException("error");
								}
							}							
						}
						
						if (!is404 && bm != null)
						{
							String filename = WriteFile(context,bm);
							if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "filename " + filename + " for " + url);
							
							synchronized (jobsdone)
							{
								if (jobsdone.containsKey(key))
									if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "contains key");							
								
								jobsdone.put(key, filename);
							}
						}
						
						// done counts every handled job, saved or not, including 404s and failed
						// retries.
						synchronized (DownloadManager.this)
						{
							done++;
						}
						
						if (listener != null)
						{
							// Progress is reported on a new thread so a slow listener does not
							// delay the worker. For example, 3 of 8 jobs gives 37.5, passed as 37.
							// done is read when that thread runs, so the value may already be
							// higher.
							Runnable r = new Runnable()
							{
								public void run()
								{
									try
									{
										double p = ((done/total)*100);
										listener.onProgress((int)p);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							};
							
							new Thread(r).start();	
						}
					}
				}
				
			}
			catch (HandledException e)
			{
				error = true;
			}
			catch (Exception e)
			{
				error = true;
				e.printStackTrace();
			}
			changeActiveThreads(-1);
		}
	};
	
	volatile int counter = 0;
	/**
	 * Joins the current time in milliseconds, this instance's counter and a time-seeded random
	 * number as decimal text with no separators. It is synchronized so concurrent workers get
	 * distinct counter values.
	 */
	synchronized String FileNameGenerator()
	{
		Random r = new Random(Calendar.getInstance().getTimeInMillis());
		int nextint = r.nextInt();
		if (nextint < 0)
			nextint = nextint * -1;	
		
		String s = Long.toString(Calendar.getInstance().getTimeInMillis()) + (counter++) + nextint;		
		
		return s;
	}
	
	/**
	 * Saves the bitmap as PNG under a generated name and returns that name. On failure, if the
	 * stream was opened, it is closed and the partial file deleted before the error is rethrown.
	 */
	String WriteFile(Context context,Bitmap bm) throws HandledException
	{
		String filename = FileNameGenerator();
		FileOutputStream fos = null;
		try{
				fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);		
				fos.close();
				
				return filename;	
		}
		catch (Exception e)
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				context.deleteFile(filename);
			}
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();

			throw new HandledException(e);
		}		
	}
	
	/**
	 * Makes at most two attempts, each with 10-second connect and read timeouts. HandledExceptions
	 * from the status checks are rethrown at once. Other exceptions, such as network or URI
	 * errors, are retried once and wrapped on the second failure. A 200 response that does not
	 * decode leaves bm null, so the loop tries again and then ends with "no bitmap".
	 */
	Bitmap RetrieveImageFromURL(String link) throws HandledException
	{		
		if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "retrieving " + link);
		HttpClient client = null;
		for (int i=0;i<2;i++)	
		{
			try 
			{
				client = new DefaultHttpClient();				
				HttpConnectionParams.setConnectionTimeout(client .getParams(), 10000);
				HttpConnectionParams.setSoTimeout(client .getParams(), 10000);  

				HttpGet request = new HttpGet();
				request.setURI(new URI(link));
				HttpResponse response = client.execute(request);
				int statuscode = response.getStatusLine().getStatusCode();
				if (statuscode == 200)
				{
					HttpEntity entity = response.getEntity();
	    			InputStream is = entity.getContent();
	    			Bitmap bm = BitmapFactory.decodeStream(is);
	    			if (bm != null)
	    			{
	    				if ((bm.getWidth() > 0) && (bm.getHeight() > 0))
		    			{		    			    
		    			    return bm;
		    			}
		    			else
		    			{
		    				if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "invalid bitmap!");		    				
		    				throw new HandledException("invalid bitmap!");
		    			}
	    			}
				}
				else if (statuscode == 404)
				{
					// The worker recognises a 404 by this message text.
					throw new HandledException("404");
				}
				else
				{
					throw new HandledException(Integer.toString(response.getStatusLine().getStatusCode()) + " " + response.getStatusLine().getReasonPhrase());
				}
			} 
			catch (HandledException e)
			{
				throw e;
			} 
			catch (Exception e) 
			{
				if (DEBUG) Log.e("a",Long.toString(Thread.currentThread().getId()) + " " +  "failed=" + link);
				if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
					e.printStackTrace();
				if (i == 1)
					throw new HandledException(e);
			}
			finally
			{
				// Each attempt builds a new client, so its connections are shut down here whether
				// the attempt returned or threw.
				if (client != null)
					client.getConnectionManager().shutdown();
			}
		}
		
		throw new HandledException("no bitmap");
	}	
}
