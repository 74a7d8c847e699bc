/*
 * Serves media to clients on the same device through a small HTTP server bound to the loopback
 * address on a free port. Run as an AsyncTask, doInBackground opens the listening socket and
 * stores its port in the static mainPort. For each accepted connection it starts a new thread on a
 * fresh instance that carries the same key, prefix length and context. That instance's run reads
 * the request line and uses the first path segment to pick runPdf, runFilm or runAsset. Those
 * methods write headers with a PrintWriter and the body with a BufferedOutputStream on the same
 * socket, deciphering file bytes by XOR with the key. close cancels the task and closes the
 * listening socket.
 */
package bralelix.com.karbino;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StreamServer extends AsyncTask<Void, Void, Void> implements Runnable {

    static final String DEFAULT_FILE = "index.html";
    /**
     * The working directory "."; resolveInWebRoot canonicalises it and keeps every pdf and film
     * path beneath it.
     */
    static  final File WEB_ROOT = new File(".");
    // port to listen connection
    static final int PORT = 0; // 0 for random free port
    // verbose mode
    static final boolean verbose = true;
    // Client Connection via Socket Class
    private Socket connect;

    /**
     * runFilm divides the file length by this to size one range response, e.g. a 5,000,000-byte
     * file gives 50,000 bytes per 206 reply.
     */
    private int chunk = 100; // number of chunks a file is split into (video,ebook)
    /**
     * readFileData restarts the key position k at every multiple of this offset, e.g. offset 70
     * with 63 gives k = 7.
     */
    public int block_size_to_read = 63; // size of one deciphered block
    /**
     * In readFileData only offsets below this are deciphered; runFilm also never sends a range
     * reply shorter than this unless the file ends first.
     */
    public int bytesToDecode; // number of leading bytes to decipher
    public String key; // decipherable key
    public Context context; // used to open assets
    /**
     * Static, so it holds the port from the most recent doInBackground and is shared by every
     * instance.
     */
    public static int mainPort; // port the server is listening on
    private volatile ServerSocket serverConnect; // closed by close() to end the accept loop

    /**
     * Listening instance; connect stays null, so only doInBackground, not run, makes sense on it.
     */
    public StreamServer(String _key, int _bytesToDecode, Context _context) {
        key = _key;
        bytesToDecode = _bytesToDecode;
        context = _context;
    }
    /**
     * Per-connection instance, created by doInBackground and run on its own thread.
     */
    public StreamServer(Socket _connect, String _key, int _bytesToDecode, Context _context) {
        connect = _connect;
        key = _key;
        bytesToDecode = _bytesToDecode;
        context = _context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Backlog of 50 pending connections; binding to loopback refuses connections from
            // other hosts.
            serverConnect = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress()); // only this device can connect
            mainPort = serverConnect.getLocalPort();


            // isCancelled is checked only between accepts; a blocked accept ends when close()
            // closes the socket, which throws an IOException caught below and ends the task.
            while (!isCancelled())
            {
                // create new instance of FileStreamClass
                StreamServer myServer = new StreamServer(serverConnect.accept(),key,bytesToDecode,context);

                // One thread per connection, so a long transfer does not stop new connections from
                // being accepted.
                new Thread(myServer).start();


            }
            serverConnect.close();



        } catch (IOException e) {

        }

        return null;
    }

    @Override
    public void run() {

        BufferedReader streamInFromFile = null;
        PrintWriter streamOutToFile = null;
        BufferedOutputStream streamDataOutToFile = null;

        try
        {

            // request receiver
            streamInFromFile = new BufferedReader(new InputStreamReader(this.connect.getInputStream()));
            // response sender
            streamOutToFile = new PrintWriter(this.connect.getOutputStream());
            // Both writers wrap the same socket stream, so each handler flushes the header writer
            // before writing the body to keep the bytes in order.
            streamDataOutToFile = new BufferedOutputStream(this.connect.getOutputStream());

            // read the HTTP request line
            String inputRequestLine = streamInFromFile.readLine();
            if (inputRequestLine == null) return; // the client closed the connection without a request


            // ======================================================================================
            // Parses the resource path from the request line.
            // "GET /subdir/index.html" --> "/subdir/index.html" or "GET resource-name-string"
            // The parsing in StringTokenizer is string-matching basically.  It has no bearing on
            // URL encoding and decoding or anything that is syntactical.  Will just treat it as string
            StringTokenizer inputRequestLineTokenizer = new StringTokenizer(inputRequestLine);

            // The method token is only skipped; any method is handled the same way.
            inputRequestLineTokenizer.nextToken().toUpperCase();

            // The path token, e.g. "/film/dir/a%20b.mp4".
            String HTTP_field = inputRequestLineTokenizer.nextToken(); // HTTP_field is a string - resource-name


            String mediaCategory = "";
            if(HTTP_field.startsWith("/")) HTTP_field = HTTP_field.substring(1);

            // E.g. "film/dir/a.mp4" becomes [film, dir, a.mp4]; the first element is taken as the
            // category below.
            List<String> directoryPath = new ArrayList<>(Arrays.asList(HTTP_field.split("/")));

            // A path with a single segment leaves the category empty, so no case matches and the
            // connection closes with no reply.
            if(directoryPath.size() > 1){
                mediaCategory = directoryPath.remove( 0 );
            }

            switch (mediaCategory){
                case "pdf":
                    // The rest of the path is rejoined, e.g. [dir, a.mp4] becomes "/dir/a.mp4",
                    // and runPdf resolves it under WEB_ROOT.
                    runPdf(streamOutToFile,streamDataOutToFile, "/"+join("/", directoryPath)); break;
                case "film":
                    runFilm(streamInFromFile, streamOutToFile,streamDataOutToFile, "/"+join("/", directoryPath)); break;
                case "asset":
                    // Asset names are relative to the assets folder, so no leading slash is added.
                    runAsset( streamOutToFile,streamDataOutToFile, join("/", directoryPath)); break;
            }

            getMimeType(new File(HTTP_field));

        }
        catch (IOException e)
        {

        }
        finally
        {
            try {
                streamInFromFile.close();
                streamOutToFile.close();
                streamDataOutToFile.close();
                this.connect.close(); // we close socket connection
            } catch (Exception e) {

            }
        }
    }

    /**
     * Answers with a 206 slice starting at the Range start, or with the whole file and 200 when no
     * Range header is sent; only the start of the range is used.
     */
    public void runFilm(BufferedReader streamInFromFile, PrintWriter streamOutToFile, BufferedOutputStream streamDataOutToFile, String mediaNameInAssest) throws IOException {

        // Percent escapes are decoded before resolving, so an encoded ".." is checked by
        // resolveInWebRoot like a plain one.
        File mediaInDaraFile  = resolveInWebRoot(Uri.decode(mediaNameInAssest)); // the file

        // file data
        int fileLength = (int) mediaInDaraFile.length();  // get the length of the file
        // E.g. a 1,000,000-byte file gives 10,000, raised to bytesToDecode when that is larger so
        // one reply from offset 0 covers the whole enciphered prefix.
        int bytesToRead = (int) mediaInDaraFile.length() / chunk;
        if(bytesToRead < bytesToDecode) bytesToRead = bytesToDecode;
        byte[] dara = null;

        // getRange reads the remaining header lines from the same reader, so it has to run after
        // the request line was read.
        Range range = this.getRange(streamInFromFile);

        if(range != null && range.start >= fileLength)
        {
            streamOutToFile.println("HTTP/1.1 416 Range Not Satisfiable");
            streamOutToFile.println("Content-Range: bytes */" + fileLength);
            streamOutToFile.println("Content-length: 0");
            streamOutToFile.println();
            streamOutToFile.flush();
            return;
        }

        if(range != null)
        {

            // Clamped to the file end, e.g. length 1000, start 950, bytesToRead 100 reads only 50
            // bytes.
            if(range.start + bytesToRead < fileLength)
            {
                dara = readFileData(mediaInDaraFile, range.start, bytesToRead);
            }
            else
            {
                dara = readFileData(mediaInDaraFile, range.start, fileLength - range.start);
            }

            streamOutToFile.println("HTTP/1.1 206 Partial Content");
            streamOutToFile.println("Server: Java HTTP Server from SSaurel : 1.0");
            streamOutToFile.println("Connection: Keep-Alive");
            streamOutToFile.println("Accept-Ranges: bytes");
            streamOutToFile.println("Date: " + new Date());
            // The end is inclusive, e.g. start 950 with 50 bytes gives "bytes 950-999/1000".
            streamOutToFile.println("Content-Range: bytes " + range.start + "-" + (range.start + dara.length - 1) + "/" + fileLength);
            // The type is always video/mp4, whatever the file extension.
            streamOutToFile.println("Content-type: video/mp4");
            streamOutToFile.println("Content-length: " + dara.length);
            streamOutToFile.println();
            streamOutToFile.flush();

            streamDataOutToFile.write(dara);
            streamDataOutToFile.flush();

        }
        else
        {
            // read data from the beginning
            dara = readFileData(mediaInDaraFile, 0, fileLength);

            streamOutToFile.println("HTTP/1.1 200 OK");
            streamOutToFile.println("Server: Java HTTP Server from SSaurel : 1.0");
            streamOutToFile.println("Connection: Keep-Alive");
            streamOutToFile.println("Accept-Ranges: bytes");
            streamOutToFile.println("Date: " + new Date());
            streamOutToFile.println("Content-type: video/mp4");
            streamOutToFile.println("Content-length: " + fileLength);
            streamOutToFile.println();
            streamOutToFile.flush();

            streamDataOutToFile.write(dara);

            streamDataOutToFile.flush();

        }
    }
    /**
     * Reads and deciphers the whole file and sends it with 200; no request headers are read, so a
     * Range header has no effect here.
     */
    public void runPdf(PrintWriter streamOutToFile, BufferedOutputStream streamDataOutToFile, String mediaNameInAssest) throws IOException {

        File mediaInDaraFile  = resolveInWebRoot(Uri.decode(mediaNameInAssest)); // the file

        // file data
        int fileLength = (int) mediaInDaraFile.length();  // get the length of the file
        byte[] dara = null;

        // Every byte is deciphered, not just the prefix used by runFilm.
        dara = readCompleteFileData(mediaInDaraFile, fileLength);

        streamOutToFile.println("HTTP/1.1 200 OK");
        streamOutToFile.println("Server: Java HTTP Server from SSaurel : 1.0");
        streamOutToFile.println("Accept-Ranges: bytes");
        streamOutToFile.println("Date: " + new Date());
        streamOutToFile.println("Content-type: application/pdf");
        streamOutToFile.println("Content-length: " + fileLength);
        streamOutToFile.println();
        streamOutToFile.flush();

        streamDataOutToFile.write(dara, 0, fileLength);
        streamDataOutToFile.flush();

    }

    /**
     * Sends a file from the app's assets as stored, with no deciphering, and a content type taken
     * from its extension.
     */
    public void runAsset(PrintWriter streamOutToFile, BufferedOutputStream streamDataOutToFile, String urlNameBeforeParsing) throws IOException {

        // Parsing through a URL lets Uri decode percent escapes in the path, e.g. "js/a%20b.js"
        // gives "/js/a b.js".
        Uri urlForPath = Uri.parse("http://localhost/"+urlNameBeforeParsing); // create a fake path for parseing, for solving circumstances like percent or chars problems;
        String mediaNameInAssest = urlForPath.getPath();
        // AssetManager names are relative, so the leading slash from getPath is dropped.
        if(mediaNameInAssest.startsWith("/")) mediaNameInAssest = mediaNameInAssest.substring(1);

        byte[] dara = null;
        File mediaDataFile = null;

        // file data
        dara = loadAssetFile(mediaNameInAssest);
        // loadAssetFile returns an empty array when the asset cannot be read, which leads to a 200
        // with length 0.
        int fileLength = dara.length;
        mediaDataFile = new File(mediaNameInAssest);

        String mimeType = getMimeType(mediaDataFile);

        streamOutToFile.println("HTTP/1.1 200 OK");
        streamOutToFile.println("Server: Java HTTP Server from SSaurel : 1.0");
        streamOutToFile.println("Accept-Ranges: bytes");
        streamOutToFile.println("Date: " + new Date());
        // The Content-type header is left out when the extension has no known type.
        if(mimeType.length() != 0) streamOutToFile.println("Content-type: "+mimeType);
        streamOutToFile.println("Content-length: " + fileLength);
        streamOutToFile.println();
        streamOutToFile.flush();

        streamDataOutToFile.write(dara, 0, fileLength);
        streamDataOutToFile.flush();

    }

    // resolves a requested name below WEB_ROOT and rejects names that lead outside of it
    private static File resolveInWebRoot(String name) throws IOException {
        // Canonical forms resolve ".." and symbolic links, so "../x" turns into a path outside
        // root and fails the check below.
        File root = WEB_ROOT.getCanonicalFile();
        File file = new File(root, name).getCanonicalFile();
        String rootPath = root.getPath();
        // The trailing separator stops a sibling such as "/data/appx" from matching the root
        // "/data/app".
        if (!rootPath.endsWith(File.separator)) rootPath += File.separator;
        if (!file.equals(root) && !file.getPath().startsWith(rootPath)) {
            throw new IOException("Requested path is outside of the web root");
        }
        return file;
    }

    /**
     * Looks up the extension of the path string in MimeTypeMap and returns "" instead of null, so
     * callers can test the length.
     */
    public static String getMimeType(File fileMedia) {
        String type = null;
        String url = fileMedia.toString();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return (type == null) ? "" : type;
    }


    /**
     * Sizes the buffer from available() and fills it with one read; on any IOException it returns
     * the empty array.
     */
    public  byte[] loadAssetFile(String mediaNameInAssest)
    {
        byte[] fileBytes = new byte[0];
        try {
            InputStream inputStream = context.getAssets().open(mediaNameInAssest);
            int size = inputStream.available();
            fileBytes = new byte[size];
            inputStream.read(fileBytes);
            inputStream.close();


        } catch (IOException ex) {
        }

        return fileBytes;
    }

    /**
     * Gives the lower-cased extension MimeTypeMap finds in the string, or "" when none is found.
     */
    public  String getFileExtension(String aURI) {

        String extension = "";
        String url = MimeTypeMap.getFileExtensionFromUrl(aURI);
        if (url!= null) return url.toLowerCase();

        return extension;
    }

    /**
     * E.g. "/" with [dir, a.mp4] gives "dir/a.mp4"; an empty list gives "".
     */
    public static String join(String sep, List<String> arr) {
        if(arr.size() > 0){
            String str = "";
            if(arr.size() == 1) return arr.get(0);
            int i = 0;
            for(i=0; i < arr.size()-1; i++){
                str += arr.get(i) + sep;
            }

            str += arr.get(arr.size()-1);
            return str;
        }

        return "";
    }

    public void close(){
        // cancel only sets the flag checked between accepts; closing the socket is what wakes a
        // waiting accept.
        cancel(true);
        try {
            if (serverConnect != null) serverConnect.close(); // ends the accept() that doInBackground waits in
        } catch (IOException e) {
        }
    }

    // return the requested data
    private byte[] readFileData(File file, int startByte, int bytesToRead) throws IOException {


        // The buffer is sized to the request; the bytes are read with one skip and one read.
        byte[] fileData = new byte[bytesToRead];
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(file);
            fileInputStream.skip(startByte);
            fileInputStream.read(fileData);
            byte[] keyByteArray = key.getBytes("UTF-8");
            // Exclusive end offset of the requested slice.
            int held_bytes = startByte+bytesToRead;

            // Taken when the whole slice ends before the enciphered prefix ends.
            if(startByte < bytesToDecode && held_bytes < bytesToDecode) // function decode
            // the whole requested range lies inside the enciphered prefix
            {
                // i starts at the block boundary at or below startByte, e.g. startByte 130 with
                // blocks of 63 gives 126, so byte 130 gets k = 4 as it would in a full read.
                for(int i = startByte - startByte % block_size_to_read; i < held_bytes; i += block_size_to_read){
                    for (int j=i, k=0; j < i + block_size_to_read; j++,k++)
                    {
                        if(j >= startByte && j < held_bytes)
                        {
                            // Key bytes are used from the last one backwards, so k = 0 uses the
                            // last byte; e.g. a key of 8 bytes and k = 10 gives index 8 - 1 - 2 =
                            // 5.
                            fileData[j - startByte] = (byte) (fileData[j - startByte] ^ keyByteArray[keyByteArray.length - 1 - (k % keyByteArray.length)]);
                        }

                    }
                }
            }
            else if(startByte < bytesToDecode && held_bytes >= bytesToDecode)  // function decode
            // the requested range crosses the end of the enciphered prefix, so only the bytes
            // before bytesToDecode are deciphered
            {
                // Same walk, but it stops at bytesToDecode, e.g. start 100, prefix 150, read 200
                // deciphers offsets 100 to 149 only. A slice starting at or after bytesToDecode is
                // returned as read.
                for(int i = startByte - startByte % block_size_to_read; i < bytesToDecode; i += block_size_to_read){
                    for (int j=i, k=0; j < i + block_size_to_read; j++,k++)
                    {
                        if(j >= startByte && j < bytesToDecode) {
                            fileData[j - startByte] = (byte) (fileData[j - startByte] ^ keyByteArray[keyByteArray.length - 1 - (k % keyByteArray.length)]);
                        }

                    }
                }
            }



        } finally {
            if (fileInputStream != null)
                fileInputStream.close();
        }

        return fileData;
    }

    // get the data from the file requested
    private byte[] readCompleteFileData(File file, int fileLength) throws IOException {

        // Unlike readFileData, the key position follows the absolute offset i with no block
        // restarts and no prefix limit.
        byte[] fileData = new byte[fileLength];
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(file);
            fileInputStream.read(fileData);

            //decrypt
            byte[] keyByteArray = key.getBytes("UTF-8");
            for (int i = 0; i < fileData.length ; i++)
            {
                fileData[i] = (byte) (fileData[i] ^ keyByteArray[ keyByteArray.length - 1 - (i % keyByteArray.length)]);
            }

        } finally {
            if (fileInputStream != null)
                fileInputStream.close();
        }

        return fileData;
    }
    /**
     * Parsed Range header; runFilm uses only start.
     */
    private class Range {

        public String range;
        public int start;
        public int end;
    }
    // reads the request header lines up to the blank line and returns the parsed 'Range' header, or null if none is present
    private Range getRange(BufferedReader inputFromSocket)
    {

        Range range = null;

        try {
            // Reads header lines up to the blank line that ends the headers, or until the stream
            // ends.
            String str = inputFromSocket.readLine();

            while(str != null && str.equals("") == false)
            {

                // Case-insensitive match of the first six characters, so "range:" is also found.
                if(str.regionMatches(true, 0, "Range:", 0, 6))
                {
                    // E.g. "Range: bytes=500-" splits to ["500"], since split drops trailing empty
                    // strings, giving start 500 and end left at 0.
                    String [] tmp = str.split("bytes=");
                    String [] tmp2  = tmp[1].split("-");

                    range = new Range();
                    range.range = str;
                    if(tmp2.length > 0) range.start = Integer.parseInt(tmp2[0]);
                    if(tmp2.length > 1) range.end =  Integer.parseInt(tmp2[1]);
                    // Returns at once, so header lines after Range stay unread.
                    return range;
                }

                // move to the next line
                str = inputFromSocket.readLine();
            }

        } catch (IOException ex) {
            Logger.getLogger(StreamServer.class.getName()).log(Level.SEVERE, null, ex);
        }

        return range;
    }
}
