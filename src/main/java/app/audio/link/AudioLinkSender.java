package app.audio.link;

public class AudioLinkSender extends LinkSender {
    AudioLinkSender(Link link) {
        super(link);
    }

    @Override
    protected void sendNext() {
        pending = false;

        // Packets stay queued until ready; setState and flushSender retry sending.
        if (isQueueEmpty() || !link.isReadyToSend()) {
            return;
        }

        Packet packet = queue.poll();
        link.submitTask(new task.SendTask(link, packet.getData()));
    }
}
