/*
 * Stand-in for the app's music files (test replacement): click tracks of a known tempo, made at start.
 */
package stub.backend;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** 16-bit mono PCM WAV: a short tone on every beat, higher on the first beat of each bar of four. */
final class ClickTrack {
  static final int SAMPLE_RATE = 22050;

  private ClickTrack() {}

  static byte[] wav(int bpm, int seconds) {
    int samples = SAMPLE_RATE * seconds;
    short[] pcm = new short[samples];
    double samplesPerBeat = 60.0 * SAMPLE_RATE / bpm;
    int clickLength = SAMPLE_RATE * 30 / 1000;
    for (int beat = 0; beat * samplesPerBeat < samples; beat++) {
      int start = (int) Math.round(beat * samplesPerBeat);
      double frequency = beat % 4 == 0 ? 1760 : 880;
      for (int i = 0; i < clickLength && start + i < samples; i++) {
        double t = (double) i / SAMPLE_RATE;
        pcm[start + i] = (short) (Math.sin(2 * Math.PI * frequency * t) * Math.exp(-t * 120) * 0.8 * Short.MAX_VALUE);
      }
    }
    ByteBuffer data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
    data.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
    data.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
        .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
    data.put("data".getBytes()).putInt(samples * 2);
    for (short s : pcm) {
      data.putShort(s);
    }
    return data.array();
  }
}
