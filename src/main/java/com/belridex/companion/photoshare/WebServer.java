package com.belridex.companion.photoshare;

import android.content.Context;
import android.os.PowerManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

import timber.log.Timber;

/**
 * HTTP server that accepts connections on its own thread
 */
public class WebServer {

    /**
     * An instance of the {@link WebServer} class.
     */
    static WebServer singleton;

    /**
     * Port used for the web server; 0 lets the system pick a free port.
     */
    final static int DEFAULT_PORT = 0;

    /**
     * Pattern to handle all requests
     */
    private static final String PATTERN_ALL = "*";

    private boolean isRunning = false;

    /**
     * The ServerSocket instance used to listen for HTTP requests.
     */
    ServerSocket serverSocket;

    /**
     * The thread on which this server is running.
     */
    Thread serverthread;

    /**
     * context for app use
     */
    private Context context = null;

    private BasicHttpProcessor httpproc = null;
    private BasicHttpContext httpContext = null;
    private HttpService httpService = null;
    private HttpRequestHandlerRegistry registry = null;

    /**
     * server address used when building media links
     */
    public String serveraddress;

    long lastrequest;

    int max = 120000; // default timeout 2 minutes

    boolean keepingscreenon = false;

    Thread keepscreenonthread;

    Runnable keepscreenon = new Runnable() {
        @Override
        public void run() {
            PowerManager.WakeLock l = null;
            try {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                l = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MEORemote:wakelock");
                Timber.e("acquiring wake lock");
                l.acquire();
                Timber.e("acquired wake lock");
                Timber.e("isRunning=%s", isRunning);

                while (isRunning) {
                    Thread.sleep(1000);
                    //if no request arrived within the timeout, stop
                    long now = Calendar.getInstance().getTimeInMillis();

                    if (now - lastrequest > max) {
                        Timber.e("releasing wake lock");
                        break;
                    }
                }

                //release screen if server stopped
                Timber.e("releasing wake lock");
                l.release();
                Timber.e("released wake lock");
            } catch (Exception e) {
                Timber.e("released wake lock");
                l.release();

            }

            //done
            keepingscreenon = false;
            keepscreenonthread = null;
        }
    };

    /**
     * Runnable that listens to requests.
     */
    Runnable acceptingsocket = new Runnable() {
            public void run() {
                ServerSocket listening = null;
                try {
                    // Create a ServerSocket to listen for connections
                    // on every address of the device, or only on the one the system property photoshare.address names
                    String address = System.getProperty("photoshare.address");
                    listening = new ServerSocket(WebServer.DEFAULT_PORT, 50, address == null ? null : InetAddress.getByName(address));
                    serverSocket = listening;
                    listening.setReuseAddress(true);
                    Timber.d("MainActivity :: WebServer started (Port:" + listening.getLocalPort() + ")");
                    Socket socket;
                    while (isRunning && Thread.currentThread() == serverthread) {
                        //while the server is running, accept connections
                        try {
                            socket = listening.accept();

                            //keep the screen on while requests keep arriving
                            lastrequest = Calendar.getInstance().getTimeInMillis();

                            if (!keepingscreenon) {
                                keepingscreenon = true;
                                keepscreenonthread = new Thread(keepscreenon);
                                keepscreenonthread.start();
                            }

                            Timber.e("accepted connection");
                            DefaultHttpServerConnection serverConnection = new DefaultHttpServerConnection();
                            synchronized (currentconnections) {
                                currentconnections.add(serverConnection);
                            }
                            try {
                                serverConnection.bind(socket, new BasicHttpParams());
                                httpService.handleRequest(serverConnection, httpContext);
                            } finally {
                                synchronized (currentconnections) {
                                    currentconnections.remove(serverConnection);
                                }
                                serverConnection.shutdown();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    listening.close();
                } catch (Exception e) {
                    e.printStackTrace();

                    try {
                        listening.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        };

    ArrayList<DefaultHttpServerConnection> currentconnections = new ArrayList<DefaultHttpServerConnection>();

    /**
     * Class constructor
     */
    public WebServer(Context appContext) {
        setContext(appContext);
        // Set up the HTTP protocol processor
        httpproc = new BasicHttpProcessor();
        httpContext = new BasicHttpContext();

        httpproc.addInterceptor(new ResponseDate());
        httpproc.addInterceptor(new ResponseServer());
        httpproc.addInterceptor(new ResponseContent());
        httpproc.addInterceptor(new ResponseConnControl());

        // Set up request handlers
        httpService = new HttpService(httpproc, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());

        registry = new HttpRequestHandlerRegistry();

        //Add handler for media content
        registry.register("/media*", new MediaHandler(appContext));

        //Add handler for meofotos content
        registry.register(MeoFotosHandler.PATTERN, new MeoFotosHandler(appContext));

        //Add handler for thumbs
        registry.register("/thumb*", new MediaThumbnailHandler(appContext));

        httpService.setHandlerResolver(registry);
    }

    /**
     * Gets the running instance for this singleton.
     * @return The current WebServer object, or null.
     */
    public static WebServer getInstance() {
        return singleton;
    }

    /**
     * Gets the running instance for this singleton. If there is none, it creates one
     * with the given context
     * @return The current WebServer object.
     */
    public static WebServer getInstance(Context appContext) {
        if (singleton != null) {
            return singleton;
        } else {
            singleton = new WebServer(appContext);
            return singleton;
        }
    }

    public static void discardInstance() {
        singleton = null;
    }

    /**
     * Starts the HTTP server.
     */
    public void start() {
        stop();

        // Create a server socket, wrap in a Runnable and start it.
        isRunning = true;
        serverthread = new Thread(acceptingsocket);
        serverthread.start();
    }

    public void stop() {
        // Stop listening for connections and close the ServerSocket.
        Timber.e("shutting down server");
        isRunning = false;

        try {
            if (serverthread != null) {
                serverthread.interrupt();
            }

            if (keepscreenonthread != null) {
                keepscreenonthread.interrupt();
            }

            synchronized (currentconnections) {
                for (DefaultHttpServerConnection con : currentconnections) {
                    try {
                        con.shutdown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                currentconnections.clear();
            }

            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the context for operation in Android.
     * @param ctx A context object.
     */
    public void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Returns the current context used for operation.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Returns the port being used.
     */
    public int getServerPort() {
        return (serverSocket != null) ? serverSocket.getLocalPort() : 0;
    }

    public void setServerAddress(String addr) {
        this.serveraddress = addr;
    }

    public String getServerAddress() throws HandledException {
        return serveraddress;

    }

    public boolean isconnected() {
        if (!isRunning)
            return false;

        if (serverSocket == null)
            return false;

        return serverSocket.isBound() && getServerPort() > 0;
    }
}
