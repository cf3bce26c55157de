/*
 * Downloads a fixed catalog page on a background thread, saves it as the main catalog in AppPrefs
 * and then notifies a listener. doInBackground runs fetchCatalog and readStream off the UI thread,
 * then onPostExecute passes the text to handleResult on the UI thread. The listener field must be
 * set before execute, because handleResult calls it unconditionally.
 */
package com.valremex.mfaces.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valremex.mfaces.callback.CompletionListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CatalogTask extends AsyncTask<String, Void, String>
{
    public CompletionListener listener = null;
    String result = "";
    String query = "";
    ArrayList<String> urls = new ArrayList<>();
    int mode = 0;

    Context context = null;

    public CatalogTask(Context context, int mode)
    {
        this.mode = mode;
        this.context = context;
    }

    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchCatalog(params);
    }

    @Override
    protected void onPostExecute(String result)
    {
        handleResult(result);
    }

    @Override
    protected void onProgressUpdate(Void... values)
    {
        logProgress(values);
    }

    private String readStream(InputStream is)
    {
        // Lines are appended without their line breaks, so a body of "a\nb" comes back as "ab". On
        // a read error, the text read so far is returned.
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null)
            {
                buffer.append(line);
            }
        }
        catch (IOException ie)
        {
            ie.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException ie)
                {
                    ie.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }

    protected String fetchCatalog(String... strings)
    {
        HttpURLConnection urlConnection = null;
        try
        {
            query = query.replace(" ", "%20");
            urlConnection = (HttpURLConnection) (new URL("https://files.example/catalog/tatoo.html")).openConnection();
            urlConnection.setReadTimeout(25000);
            urlConnection.setConnectTimeout(25000);
            // Any status other than 200 leaves result as it was, which is empty for a fresh task.
            // Exceptions are caught silently, so a failed download also yields an empty string.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                result = readStream(urlConnection.getInputStream());
                Log.v("CatalogClient", result);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    protected void handleResult(String result)
    {
        // An empty download falls back to the catalog saved last time
        if(result.equals(""))
            result = AppPrefs.getInstance(context).getSimpleMain();
        // The chosen text is written back even when it came from the fallback. If nothing was
        // saved before, null is stored.
        AppPrefs.getInstance(context).setSimpleMain(result);

        // Success is reported as true whether the download worked or the saved copy was used.
        listener.onCompleted(true);
    }

    protected void logProgress(Void... values)
    {
        Log.v("ProgressFromAsync", values[0] + "");
    }
}
