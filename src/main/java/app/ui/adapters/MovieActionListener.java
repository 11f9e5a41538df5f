/*
 * Runs one of three hero banner actions, chosen by the code given at construction. Code 0 starts
 * PlayerActivity with the movie's id and title, and 1 starts MovieDetailActivity with the id. Any
 * other value opens the trailer. The holder's adapter supplies the activity used to build and
 * start each intent.
 */
package app.ui.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lansalia.streaming.activities.MovieDetailActivity;
import com.lansalia.streaming.models.Movie;
import com.lansalia.streaming.player.PlayerActivity;

public final class MovieActionListener implements View.OnClickListener {

    public final int action;
    public final HeroViewHolder holder;
    public final Movie movie;

    public MovieActionListener(HeroViewHolder heroViewHolder, Movie movie, int i2) {
        this.action = i2;
        this.holder = heroViewHolder;
        this.movie = movie;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BannerAdapter bannerAdapter = this.holder.adapter;
                Intent playerIntent = new Intent(bannerAdapter.activity, PlayerActivity.class);
                Movie movie = this.movie;
                playerIntent.putExtra("movie_id", movie.getId());
                playerIntent.putExtra("title", movie.getTitle());
                bannerAdapter.activity.startActivity(playerIntent);
                return;
            case 1:
                BannerAdapter bannerAdapter2 = this.holder.adapter;
                Intent detailIntent = new Intent(bannerAdapter2.activity, MovieDetailActivity.class);
                detailIntent.putExtra("movie_id", this.movie.getId());
                bannerAdapter2.activity.startActivity(detailIntent);
                return;
            default:
                BannerAdapter bannerAdapter3 = this.holder.adapter;
                String trailerKey = this.movie.getTrailerKey();
                try {
                    // Ouvrir dans l'app YouTube
                    Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("vnd.youtube:" + trailerKey));
                    bannerAdapter3.activity.startActivity(youtubeIntent);
                } catch (ActivityNotFoundException e) {
                    // YouTube pas installé, ouvrir dans le navigateur
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/watch?v=" + trailerKey));
                        bannerAdapter3.activity.startActivity(browserIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(bannerAdapter3.activity, "Impossible d'ouvrir la bande-annonce", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
        }
    }
}
