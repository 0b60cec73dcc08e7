/*
 * Empty type returned by Link.getAudioFormat; it holds no fields or methods.
 */
package app.audio.link;

public class AudioFormat {
}
