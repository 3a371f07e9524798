package com.evrovan.wallpaper.appsrecommend;

import android.app.Activity;
import android.os.AsyncTask;

import com.evrovan.wallpaper.loader.HttpFetcher;
import com.evrovan.wallpaper.net.GameInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the recommend tabs, {"list":[{"title":..,"url":..}]}, off the main thread and hands them
 * to its callback while the screen is still open.
 */
class GameListTask extends AsyncTask<Void, Void, List<GameInfo>> {
    final Activity activity;
    final String url;
    private GameListCallback callback;

    GameListTask(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    void setCallback(GameListCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<GameInfo> doInBackground(Void... params) {
        HttpFetcher fetcher = new HttpFetcher();
        fetcher.setReadTimeout(10000);
        return parse(fetcher.fetch(url));
    }

    /** The tabs of a server answer; null for no answer or one without a complete list. */
    static List<GameInfo> parse(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONArray list = new JSONObject(body).getJSONArray("list");
            List<GameInfo> games = new ArrayList<GameInfo>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                GameInfo info = new GameInfo();
                info.title = item.getString("title");
                info.url = item.getString("url");
                games.add(info);
            }
            return games;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<GameInfo> games) {
        if (callback != null && !activity.isFinishing()) {
            callback.onGameListLoaded(games);
        }
    }
}
