/*
 * Feeds a list of Movie objects into a RecyclerView. setMovies swaps the backing list and asks for
 * a full redraw. onCreateViewHolder inflates one item layout per holder, and onBindViewHolder
 * fills a reused holder with the poster, loaded through Glide, and the title. Each holder forwards
 * clicks, with its adapter position, to the OnItemClickListener given to the constructor. It also
 * marks the title as selected while the item has focus. The list starts null, so getItemCount
 * reports zero until a list is set.
 */
package app.movies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.panaci.youcinehome.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.models.Movie;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {
    private LayoutInflater inflater;
    /**
     * Stays null until the first non-null setMovies call; getMovie and onBindViewHolder index it
     * directly, so they may only be called for positions below getItemCount.
     */
    private List<Movie> movies = null;
    private Context context;
    private OnItemClickListener clickListener;

    public MovieAdapter(Context context, OnItemClickListener clickListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * A null argument keeps the current list but still triggers a full refresh; a non-null list is
     * stored by reference, so later changes the caller makes to it show up on the next bind.
     */
    public void setMovies(List<Movie> movies) {
        if (movies != null) {
            this.movies = movies;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    public Movie getMovie(int position) {
        return movies.get(position);
    }

    @Override
    public void onBindViewHolder(final MovieViewHolder holder, int position) {
        Movie movie = movies.get(position);
        // Clears the recycled ImageView first so a poster from the holder's previous row is not
        // shown while Glide loads the new one.
        holder.poster.setImageResource(R.drawable.no_image);
        try {
            // Posters are center-cropped to 300 by 250 pixels and cached on disk in both original
            // and transformed form; no_image is shown while loading and when loading fails.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .override(300, 250)
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide.with(this.context)
                    .load(movie.getPoster())
                    .apply(requestOptions)
                    .into(holder.poster);
        }
        catch (Exception ex) { }
        holder.title.setText(movie.getName());
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.movie_item, parent, false);
        return new MovieViewHolder(view);
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView poster;

        public MovieViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_poster);
            title = itemView.findViewById(R.id.movie_name);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Mirrors focus into the title's selected state, so the title view can react
                    // when the user moves focus onto this item, for example with a D-pad.
                    title.setSelected(hasFocus);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being
            // removed or right after a full data reset, so the listener should check it before
            // calling getMovie.
            if (clickListener != null) clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
