/*
 * Static HTTP helpers that send GET, PUT, form-encoded POST, JSON POST and SOAP POST requests and
 * return the reply body as one string. Each public method opens a connection through one of the
 * two setup helpers, adds Basic authorization or caller-supplied headers, writes any body through
 * writeStream, reads the reply through readStream and disconnects in a finally block. A status
 * that arrives without an IOException but is not accepted raises ApiException. An IOException is
 * caught instead, and the GET and JSON POST methods then try to return the server's error body.
 * Every public method except doSoapRequest replaces the process-wide default HostnameVerifier of
 * HttpsURLConnection, so that setting is shared by later HTTPS connections in the process.
 */
package com.valletia.RVMS.CPR.communication;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.webkit.URLUtil;

import com.valletia.RVMS.CPR.constants.Globals;
import com.valletia.RVMS.CPR.utils.Utils;
import com.valletia.RVMS.Keys;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * All members are static and the class keeps no fields; the only shared state is the default
 * verifier and socket factory held by HttpsURLConnection.
 */
public class WebBinder {
    /**
     * Chooses by URL scheme: an HTTPS URL gets a 15000 ms connect timeout and installs a new
     * default SSL socket factory, and any other URL gets 3000 ms. Both paths return the body on
     * 200 and throw ApiException on other statuses that read without error. On an IOException they
     * return the error body, the status message or null, depending on how far the error read gets.
     */
    public static String doGet(String url, ArrayList<RequestObject> params) throws TimeoutException, ApiException {
        String response = null;
        boolean isHttpsUrl = URLUtil.isHttpsUrl(url);
        if (isHttpsUrl) {
            // This is a default, so it applies to every HttpsURLConnection created afterwards in
            // the process, not only to this one.
            HttpsURLConnection.setDefaultHostnameVerifier(new NullHostNameVerifier());
            // Server certificates are checked as the platform checks them (see NullX509TrustManager)
            try {
                // If getInstance or init fails, the trace is printed and whatever default socket
                // factory was installed before stays in use.
                SSLContext sslContext = SSLContext.getInstance("TLS");
                try {
                    sslContext.init(null, new X509TrustManager[]{new NullX509TrustManager()}, new SecureRandom());
                    // Because the factory is process-wide, the other methods here use it too when
                    // they are given an HTTPS URL after this call.
                    HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            HttpsURLConnection connection = null;
            try {
                // Only spaces are escaped, e.g. "a b" becomes "a%20b"; other reserved characters
                // must already be encoded. The log line prints the unescaped URL.
                URL requestUrl = new URL(url.replaceAll(" ", "%20"));
                Log.d("TAG", url);
                connection = httpsURLConnectionWithBasicSetup(requestUrl, "GET");
                connection.setRequestProperty("Authorization", "Basic " + Keys.readHeader());
                // The body is read before the status is checked. For a status of 400 or above
                // getInputStream throws IOException, which moves control to the catch block below.
                response = readStream(connection);
                if (connection.getResponseCode() == 200) {
                    return response;
                }
                // Reached for a non-200 status whose body could still be read, such as 201 or 204.
                // ApiException is not an IOException, so it skips the catch, and the finally block
                // still disconnects.
                throw new ApiException();
            } catch (IOException e) {
                // If getResponseCode fails, response keeps the null it had, because readStream
                // never returned. Otherwise response becomes the status message and is then
                // replaced by the error body. A 404 with body "{}" returns "{}", and if reading
                // the error body throws, the message such as "Not Found" is returned.
                int responseCode = 0;
                try {
                    if (connection != null) {
                        responseCode = connection.getResponseCode();
                    }
                    if (connection != null) {
                        response = connection.getResponseMessage();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            sb.append(readLine);
                        }
                        Log.d("Response_sb", sb.toString());
                        response = sb.toString();
                    }
                    Log.d("Response", responseCode + response);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                e.printStackTrace();
                return response;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            // The HTTPS default verifier is replaced even on this plain-HTTP path, which affects
            // HTTPS connections opened later.
            HttpsURLConnection.setDefaultHostnameVerifier(new NullHostNameVerifier());
            HttpURLConnection connection = null;
            try {
                URL requestUrl = new URL(url.replaceAll(" ", "%20"));
                Log.d("TAG", url);
                // Uses the 3000 ms helper; no SSL socket factory is installed on this path.
                connection = httpURLConnectionWithBasicSetup(requestUrl, "GET");
                connection.setRequestProperty("Authorization", "Basic " + Keys.readHeader());
                response = readStream(connection);
                if (connection.getResponseCode() == 200) {
                    return response;
                }
                throw new ApiException();
            } catch (IOException e) {
                e.printStackTrace();
                int responseCode = 0;
                try {
                    if (connection != null) {
                        responseCode = connection.getResponseCode();
                    }
                    if (connection != null) {
                        response = connection.getResponseMessage();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            sb.append(readLine);
                        }
                        Log.d("Response_sb", sb.toString());
                        response = sb.toString();
                    }
                    Log.d("Response", responseCode + response);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return response;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * A non-null headers list is copied into request properties and username and password are
     * ignored, so a caller that wants Basic auth must put it in the list. A null list makes
     * getHeader build the Authorization header instead, e.g. "user" and "pass" give "Basic
     * dXNlcjpwYXNz". An empty non-null list sends neither.
     */
    public static String doGet(String url, ArrayList<RequestObject> headers, String username, String password) throws TimeoutException, ApiException {
        HttpsURLConnection.setDefaultHostnameVerifier(new NullHostNameVerifier());
        String response = null;
        HttpURLConnection connection = null;
        try {
            URL requestUrl = new URL(url.replaceAll(" ", "%20"));
            Log.d("TAG", url);
            // The 3000 ms helper serves any scheme, because openConnection returns an
            // HttpsURLConnection for HTTPS URLs and that is still an HttpURLConnection.
            connection = httpURLConnectionWithBasicSetup(requestUrl, "GET");
            if (headers != null) {
                for (RequestObject requestObject : headers) {
                    connection.setRequestProperty(requestObject.getParamName(), requestObject.getParamValue());
                }
            } else {
                connection.setRequestProperty("Authorization", "Basic " + getHeader(username, password));
            }
            response = readStream(connection);
            if (connection.getResponseCode() == 200) {
                return response;
            }
            throw new ApiException();
        } catch (IOException e) {
            e.printStackTrace();
            int responseCode = 0;
            try {
                if (connection != null) {
                    responseCode = connection.getResponseCode();
                }
                if (connection != null) {
                    response = connection.getResponseMessage();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                    }
                    Log.d("Response_sb", sb.toString());
                    response = sb.toString();
                }
                Log.d("Response", responseCode + response);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Credentials come from Globals.USER_NAME and Globals.PASSWORD, not from arguments, and are
     * encoded with NO_WRAP so the header has no line breaks. Unlike doGet, the catch does not read
     * the error stream, so when readStream throws, as for a 4xx status, the method returns null.
     */
    public static String doPut(JSONObject jsonObject, String url) throws TimeoutException, ApiException {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Globals.USER_NAME);
        stringBuilder.append(":");
        stringBuilder.append(Globals.PASSWORD);
        String credentials = Base64.encodeToString(stringBuilder.toString().getBytes(), Base64.NO_WRAP);
        HttpsURLConnection.setDefaultHostnameVerifier(new NullHostNameVerifier());
        String response = null;
        HttpURLConnection connection = null;
        try {
            Log.d("TAG", url);
            connection = httpURLConnectionWithBasicSetup(new URL(url.replaceAll(" ", "%20")), "PUT");
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("Basic ");
            stringBuilder2.append(credentials);
            connection.setRequestProperty("Authorization", stringBuilder2.toString());
            // Output must be enabled before writeStream asks for the output stream, or
            // getOutputStream fails and writeStream only prints the error.
            connection.setDoOutput(true);
            writeStream(connection, jsonObject);
            response = readStream(connection);
            if (connection.getResponseCode() == 200) {
                return response;
            }
            throw new ApiException();
        } catch (IOException e) {
            e.printStackTrace();
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Builds name=value pairs, each URL-encoded as UTF-8 and each followed by "&", so params a=1
     * and b="x y" give "a=1&b=x+y&". No Authorization is added here; any headers come only from
     * the headers list.
     */
    public static String doPostFormEncoded(ArrayList<RequestObject> params, String url, List<RequestObject> headers) throws TimeoutException, ApiException {
        HttpsURLConnection.setDefaultHostnameVerifier(new NullHostNameVerifier());
        String response = null;
        HttpURLConnection connection = null;
        try {
            URL requestUrl = new URL(url.replaceAll(" ", "%20"));
            connection = httpURLConnectionWithBasicSetup(requestUrl, "POST");
            if (headers != null) {
                for (RequestObject requestObject : headers) {
                    connection.setRequestProperty(requestObject.getParamName(), requestObject.getParamValue());
                }
            }
            // A null or empty params list leaves the body as "", and that empty body is still
            // written.
            String body = "";
            if (params != null && params.size() > 0) {
                for (RequestObject requestObject : params) {
                    body = body + URLEncoder.encode(requestObject.getParamName(), "UTF-8") + "=" + URLEncoder.encode(requestObject.getParamValue(), "UTF-8") + "&";
                }
            }
            connection.setDoOutput(true);
            writeStream(connection, body);
            response = readStream(connection);
            if (connection.getResponseCode() == 200) {
                return response;
            }
            throw new ApiException();
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null whenever readStream threw, since this method does not read the error
            // body.
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Adds Basic authorization from Keys.readHeader() and a hashkey header from Globals on every
     * call, plus the stored token when Utils.getIsLogin(context) is true. Both 200 and 202 count
     * as success here, while the GET methods accept only 200.
     */
    public static String doPost(JSONObject jsonObject, String url, Context context) throws TimeoutException, ApiException {
        HttpsURLConnection.setDefaultHostnameVerifier(new NullHostNameVerifier());
        String response = null;
        HttpURLConnection connection = null;
        try {
            Log.d("TAG", url);
            connection = httpURLConnectionWithBasicSetup(new URL(url.replaceAll(" ", "%20")), "POST");
            connection.setRequestProperty("Authorization", "Basic " + Keys.readHeader());
            if (Utils.getIsLogin(context)) {
                connection.setRequestProperty("token", Utils.getToken(context));
                connection.setRequestProperty("hashkey", Globals.hashKey);
            } else {
                connection.setRequestProperty("hashkey", Globals.hashKey);
            }
            connection.setDoOutput(true);
            writeStream(connection, jsonObject);
            response = readStream(connection);
            int responseCode = connection.getResponseCode();
            // A 201 or 204 reaches ApiException. Statuses of 400 and above never get here, because
            // readStream has already thrown.
            if (responseCode != 200 && responseCode != 202) {
                throw new ApiException();
            }
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            int responseCode = 0;
            try {
                if (connection != null) {
                    responseCode = connection.getResponseCode();
                }
                if (connection != null) {
                    response = connection.getResponseMessage();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                    }
                    Log.d("Response_sb", sb.toString());
                    response = sb.toString();
                }
                Log.d("Response", responseCode + response);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Follows the same flow as the Context overload, but builds authorization from the given
     * username and password through getHeader and sends no token or hashkey.
     */
    public static String doPost(JSONObject jsonObject, String url, String username, String password) throws TimeoutException, ApiException {
        HttpsURLConnection.setDefaultHostnameVerifier(new NullHostNameVerifier());
        String response = null;
        HttpURLConnection connection = null;
        try {
            Log.d("TAG", url);
            connection = httpURLConnectionWithBasicSetup(new URL(url.replaceAll(" ", "%20")), "POST");
            connection.setRequestProperty("Authorization", "Basic " + getHeader(username, password));
            connection.setDoOutput(true);
            writeStream(connection, jsonObject);
            response = readStream(connection);
            int responseCode = connection.getResponseCode();
            if (responseCode != 200 && responseCode != 202) {
                throw new ApiException();
            }
            return response;
        } catch (IOException e) {
            int responseCode = 0;
            try {
                if (connection != null) {
                    responseCode = connection.getResponseCode();
                }
                if (connection != null) {
                    response = connection.getResponseMessage();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                    }
                    Log.d("Response_sb", sb.toString());
                    response = sb.toString();
                }
                Log.d("Response", responseCode + response);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The SOAPAction value is namespace and methodName joined directly, so "urn:svc/" with
     * "GetItems" gives "urn:svc/GetItems", and a namespace without its own trailing separator runs
     * into the method name. This method leaves the default HostnameVerifier as it is.
     */
    public static String doSoapRequest(String url, String methodName, String envelope, String namespace) throws TimeoutException, ApiException {
        String soapAction = namespace + methodName;
        String response = null;
        HttpURLConnection connection = null;
        try {
            Log.d("TAG", url);
            connection = httpURLConnectionWithBasicSetup(new URL(url.replaceAll(" ", "%20")), "POST");
            connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            connection.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            // Accept-Encoding is left to the connection, which then unpacks a gzip reply itself.
            connection.setRequestProperty("Content-Length", "" + envelope.getBytes("UTF-8").length);
            connection.setDoOutput(true);
            writeStream(connection, envelope);
            response = readStream(connection);
            if (connection.getResponseCode() == 200) {
                return response;
            }
            throw new ApiException();
        } catch (IOException e) {
            e.printStackTrace();
            // Like doPut, this returns null when readStream threw, because the error body is not
            // read.
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Used by every method except the HTTPS branch of the first doGet. Only a connect timeout is
     * set, so reads wait as long as the connection's default read timeout allows.
     */
    private static HttpURLConnection httpURLConnectionWithBasicSetup(URL url, String requestMethod) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(requestMethod);
        // The 3000 ms limit covers connecting only; the HTTPS helper allows 15000 ms.
        connection.setConnectTimeout(3000);
        return connection;
    }

    /**
     * The cast holds only for HTTPS URLs, which the first doGet ensures by calling this helper
     * only after URLUtil.isHttpsUrl returns true.
     */
    private static HttpsURLConnection httpsURLConnectionWithBasicSetup(URL url, String requestMethod) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setRequestMethod(requestMethod);
        connection.setConnectTimeout(15000);
        return connection;
    }

    /**
     * JSONObject.toString() produces compact JSON with no indentation, and that string is sent as
     * UTF-8 by the overload below.
     */
    private static void writeStream(HttpURLConnection connection, JSONObject jsonObject) {
        String jsonString = jsonObject.toString();
        Log.d("TAG", "Data ==> " + jsonString);
        writeStream(connection, jsonString);
    }

    /**
     * IOExceptions from getting or writing the stream are printed and not rethrown, so the caller
     * goes on to readStream as if the write had worked.
     */
    private static void writeStream(HttpURLConnection connection, String data) {
        try {
            Log.d("TAG","Data ==> 1"+data);
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            // The body stream is closed before the caller asks for the reply through readStream.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the reply as UTF-8 whatever charset the server declares, and joins lines with no
     * separator, so a reply "a\nb" returns "ab". getInputStream throws IOException for error
     * statuses, and that is what sends callers into their catch blocks.
     */
    private static String readStream(HttpURLConnection connection) throws IllegalStateException, IOException {

        BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

        StringBuilder responseStrBuilder = new StringBuilder();

        String inputStr;
        while ((inputStr = reader.readLine()) != null)
            responseStrBuilder.append(inputStr);

        Log.d("TAG", "Response : " + responseStrBuilder.toString());
        return responseStrBuilder.toString();
    }

    /**
     * Base64.DEFAULT ends its output with a newline and wraps long output, so every "\n" is
     * removed to keep the header on one line; "user:pass" gives "dXNlcjpwYXNz". The text is turned
     * into bytes with the platform default charset.
     */
    private static String getHeader(String username, String password) {
        String text = username + ":" + password;
        byte[] data = text.getBytes();
        String base64 = Base64.encodeToString(data, Base64.DEFAULT).replace("\n", "");
        return base64;
    }

    /**
     * Thrown for a status outside the accepted ones that arrived without an IOException. It
     * carries no status or body, so callers cannot tell which status caused it.
     */
    public static class ApiException extends Exception{}

    // Checks host names as the platform's default verifier does (kept before anything replaces it)
    public static class NullHostNameVerifier implements HostnameVerifier {
        /**
         * Class initialization runs while the argument new NullHostNameVerifier() is evaluated,
         * before setDefaultHostnameVerifier executes, so this captures the earlier default and not
         * this class. Reading the default inside verify instead would return this verifier and
         * make it call itself.
         */
        private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The host is logged and the answer is exactly the captured verifier's answer; this
            // class adds no check of its own.
            Log.i("RestUtilImpl", "Checking certificate for " + hostname);
            return platformVerifier.verify(hostname, session);
        }

    }
}
