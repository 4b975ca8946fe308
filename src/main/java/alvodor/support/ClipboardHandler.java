package alvodor.support;

import java.util.Arrays;

/**
 * The session's tunnel channels. The device switches channels on with
 * extension 100 (one bit per channel). While channel 2 is on, the client's
 * pointer and key messages travel wrapped in extension 2, and what the device
 * sends back on it (after the two 4-byte end points) is replayed into the
 * session's input.
 */
public final class ClipboardHandler {
	private int state;

	public final boolean isEnabled(int channel) {
		return (state & (1 << channel)) != 0;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final Object dispatch(int channel, ClipboardPacket packet) {
		packet.outBuffer = Arrays.copyOf(packet.data, packet.length);
		packet.outLength = packet.length;
		packet.targetId = channel;
		return packet;
	}

	public final Object receive(ClipboardPacket packet) {
		packet.outBuffer = Arrays.copyOfRange(packet.data, 8, 8 + packet.length);
		packet.outLength = packet.length;
		return packet;
	}

	/** Extension 1: channel data for no channel that this client keeps. */
	public final void handleData(byte[] data) {
	}
}
