/*
 * Holds the four playback navigation arguments (courseId, lessonId, title, position) in one
 * untyped map keyed by argument name, and converts them to and from an Android Bundle. fromBundle
 * requires every key and rejects null strings by throwing IllegalArgumentException, while toBundle
 * writes back whichever keys the map holds. The nested Builder starts from either all four values
 * or a copy of an existing instance's map and lets each value be replaced. build copies the
 * builder's map into a new instance, so later builder changes do not reach objects already built.
 * Equality, hashing and toString all read through the getters.
 */
package com.galdefen.lib.video.playback;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PlayBackFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name: String values for courseId, lessonId and title, and a boxed Long for
   * position. Getters cast on read, so a value of the wrong type would only fail there, with
   * ClassCastException.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance used by fromBundle, which fills the map itself.
   */
  private PlayBackFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PlayBackFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so the new instance does not share the builder's map.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PlayBackFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PlayBackFragmentArgs __result = new PlayBackFragmentArgs();
    // Sets the class loader the bundle uses when it unpacks its contents.
    bundle.setClassLoader(PlayBackFragmentArgs.class.getClassLoader());
    // Keys are checked in the order courseId, lessonId, title, position. The first missing or null
    // one throws, so a partly filled result is never returned.
    if (bundle.containsKey("courseId")) {
      String courseId;
      courseId = bundle.getString("courseId");
      if (courseId == null) {
        throw new IllegalArgumentException("Argument \"courseId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("courseId", courseId);
    } else {
      throw new IllegalArgumentException("Required argument \"courseId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("lessonId")) {
      String lessonId;
      lessonId = bundle.getString("lessonId");
      if (lessonId == null) {
        throw new IllegalArgumentException("Argument \"lessonId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("lessonId", lessonId);
    } else {
      throw new IllegalArgumentException("Required argument \"lessonId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("title")) {
      String title;
      title = bundle.getString("title");
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("position")) {
      long position;
      // No null check is needed, because getLong yields a primitive. If the stored value is not a
      // long, Bundle returns 0 rather than failing.
      position = bundle.getLong("position");
      __result.arguments.put("position", position);
    } else {
      throw new IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCourseId() {
    // Returns null only if the key is absent, which neither fromBundle nor either Builder path
    // allows.
    return (String) arguments.get("courseId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getLessonId() {
    return (String) arguments.get("lessonId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTitle() {
    return (String) arguments.get("title");
  }

  @SuppressWarnings("unchecked")
  public long getPosition() {
    // Casts to long, unboxing the stored Long.
    return (long) arguments.get("position");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes only the keys present in the map. Every instance holds all four, so the result reads
    // back through fromBundle with the same values.
    Bundle __result = new Bundle();
    if (arguments.containsKey("courseId")) {
      String courseId = (String) arguments.get("courseId");
      __result.putString("courseId", courseId);
    }
    if (arguments.containsKey("lessonId")) {
      String lessonId = (String) arguments.get("lessonId");
      __result.putString("lessonId", lessonId);
    }
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.putString("title", title);
    }
    if (arguments.containsKey("position")) {
      long position = (long) arguments.get("position");
      __result.putLong("position", position);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PlayBackFragmentArgs that = (PlayBackFragmentArgs) object;
    // Each argument is compared in two steps: first whether both maps contain the key, then the
    // value, using a null-tolerant equals.
    if (arguments.containsKey("courseId") != that.arguments.containsKey("courseId")) {
      return false;
    }
    if (getCourseId() != null ? !getCourseId().equals(that.getCourseId()) : that.getCourseId() != null) {
      return false;
    }
    if (arguments.containsKey("lessonId") != that.arguments.containsKey("lessonId")) {
      return false;
    }
    if (getLessonId() != null ? !getLessonId().equals(that.getLessonId()) : that.getLessonId() != null) {
      return false;
    }
    if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    if (arguments.containsKey("position") != that.arguments.containsKey("position")) {
      return false;
    }
    // Position is a primitive long and is compared by value.
    if (getPosition() != that.getPosition()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts from 1 and multiplies by 31 before adding each field's hash, in the same field order
    // that equals compares. A null string contributes 0.
    result = 31 * result + (getCourseId() != null ? getCourseId().hashCode() : 0);
    result = 31 * result + (getLessonId() != null ? getLessonId().hashCode() : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    // Folds the 64-bit position into 32 bits by XOR of its high and low halves, as Long.hashCode
    // does. For example, position 5000 has a zero high half and contributes 5000.
    result = 31 * result + (int) (getPosition() ^ (getPosition() >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "PlayBackFragmentArgs{"
        + "courseId=" + getCourseId()
        + ", lessonId=" + getLessonId()
        + ", title=" + getTitle()
        + ", position=" + getPosition()
        + "}";
  }

  public static class Builder {
    /**
     * Separate from any built instance's map, because build copies it.
     */
    private final HashMap arguments = new HashMap();

    public Builder(PlayBackFragmentArgs original) {
      // Starts from a copy of an existing instance's entries, so the setters change only the
      // builder's map.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String courseId, @NonNull String lessonId, @NonNull String title,
        long position) {
      // Checks run in parameter order, so when several values are null only the first is reported.
      if (courseId == null) {
        throw new IllegalArgumentException("Argument \"courseId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("courseId", courseId);
      if (lessonId == null) {
        throw new IllegalArgumentException("Argument \"lessonId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lessonId", lessonId);
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      // Autoboxed to Long, which matches the cast in getPosition.
      this.arguments.put("position", position);
    }

    @NonNull
    public PlayBackFragmentArgs build() {
      // Each call makes a new instance from a snapshot of the current map, so one builder can
      // produce several different args objects.
      PlayBackFragmentArgs result = new PlayBackFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public PlayBackFragmentArgs.Builder setCourseId(@NonNull String courseId) {
      if (courseId == null) {
        throw new IllegalArgumentException("Argument \"courseId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("courseId", courseId);
      return this;
    }

    @NonNull
    public PlayBackFragmentArgs.Builder setLessonId(@NonNull String lessonId) {
      if (lessonId == null) {
        throw new IllegalArgumentException("Argument \"lessonId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("lessonId", lessonId);
      return this;
    }

    @NonNull
    public PlayBackFragmentArgs.Builder setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      return this;
    }

    @NonNull
    public PlayBackFragmentArgs.Builder setPosition(long position) {
      // Any long is accepted, negatives included; there is no range check.
      this.arguments.put("position", position);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCourseId() {
      // These getters mirror the outer class's and read the builder's current map.
      return (String) arguments.get("courseId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLessonId() {
      return (String) arguments.get("lessonId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    public long getPosition() {
      return (long) arguments.get("position");
    }
  }
}
