/*
 * Video metadata record that holds an id, a title and view, like and dislike counts, and is
 * Parcelable so Android can pass it between components. The short constructor keeps only the id
 * and fills the rest with an empty title and zero counts.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoItem implements Parcelable {

    public VideoItem(String videoId, String title, int viewCount, int likeCount, int dislikeCount){
        this.videoId = videoId;
        this.title = title;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
    }

    public VideoItem(String videoId){
        this.videoId = videoId;
        // An empty string rather than null lets callers use title without a null check.
        this.title = "";
        this.viewCount = 0;
        this.likeCount = 0;
        this.dislikeCount = 0;
    }

    /**
     * Reads the two strings and then the three ints, mirroring writeToParcel exactly; reordering
     * either side without the other puts values into the wrong fields.
     */
    private VideoItem(Parcel in) {
        this.videoId = in.readString();
        this.title = in.readString();
        this.viewCount = in.readInt();
        this.likeCount = in.readInt();
        this.dislikeCount = in.readInt();
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeInt(viewCount);
        dest.writeInt(likeCount);
        dest.writeInt(dislikeCount);
    }

    public String videoId;
    public String title;
    public int viewCount;
    public int likeCount;
    public int dislikeCount;
}
