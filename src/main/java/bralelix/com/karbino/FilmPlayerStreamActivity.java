/*
 * Streams the selected film from its stream_url with Media3 ExoPlayer instead of a local file.
 * onCreate picks the film from the Globals indices, builds the player, attaches it to the
 * PlayerView and starts playback once it is ready; a listener keeps the screen on only while
 * playing. onPause clears playWhenReady, and onResume shows the controls when the player is ready
 * but paused. onDestroy releases the player and nulls the field so the other null checks skip it.
 */
package bralelix.com.karbino;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import bralelix.com.karbino.model.Films;

public class FilmPlayerStreamActivity extends BaseActivity {

    ExoPlayer player;
    PlayerView playerView;
    private static Films films;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_film_player_stream);

        // Uses the same index chain as the download player; indices out of range throw here.
        films = Globals.packagesFilmList.get(Globals.packagesFilmIndex).lessons.get(Globals.lessonsFilmIndex).films.get(Globals.filmIndex);

        menu();

        viewTitlesActivity(films.title);


        playerView = findViewById(R.id.idExoPlayerView);
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // stream_url is parsed as given; the player fetches the media itself, with no download or
        // local server.
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(films.stream_url));

        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);

        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && player.getPlaybackState() == Player.STATE_READY && !player.getPlayWhenReady()) {
            playerView.showController();
        }
    }
}
