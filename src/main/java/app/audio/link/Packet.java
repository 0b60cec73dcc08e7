/*
 * Wraps one byte array for the send queue, holding the array as given.
 */
package app.audio.link;

public class Packet {
    private final byte[] data;

    Packet(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
