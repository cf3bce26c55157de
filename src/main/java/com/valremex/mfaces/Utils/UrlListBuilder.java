/*
 * Parses a JSON object and turns one of its string arrays, chosen by index, into a list of catalog
 * URLs.
 */
package com.valremex.mfaces.Utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlListBuilder
{
    Context context = null;
    public UrlListBuilder(Context context)
    {
        this.context = context;
    }

    public ArrayList<String> buildUrls(String allUrls, int index)
    {
        ArrayList<String> urls = new ArrayList<>();

        try
        {
            JSONObject jobj = new JSONObject(allUrls);

            // Index 0 reads "simple", 1 reads "simple_arabic" and 2 reads "original_app". Each
            // entry is appended to the catalog base URL, and any other index returns an empty
            // list.
            if(index==0)
            {
                JSONArray jArr = jobj.getJSONArray("simple");

                for (int i = 0; i < jArr.length(); i++)
                {
                    urls.add("https://files.example/catalog/"+jArr.getString(i));
                }

                // Only index 0 also adds 100 local asset paths, with f from 1 to 100, giving
                // fallback01 up to fallback0100.
                for (int f = 1; f < 101; f++)
                    urls.add("file:///android_asset/fallback0" + f);
            }
            else if(index==1)
            {
                JSONArray jArr = jobj.getJSONArray("simple_arabic");

                for (int i = 0; i < jArr.length(); i++)
                {
                    urls.add("https://files.example/catalog/"+jArr.getString(i));
                }
            }
            else if(index==2)
            {
                JSONArray jArr = jobj.getJSONArray("original_app");

                for (int i = 0; i < jArr.length(); i++)
                {
                    urls.add("https://files.example/catalog/"+jArr.getString(i));
                }
            }
        }
        catch (Exception e)
        {
            // A parse error or a missing array stops the loop and returns whatever URLs were added
            // before it.
            Log.e("", "");
        }
        return urls;
    }
}
