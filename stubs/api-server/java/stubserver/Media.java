/*
 * Stand-in for the app's recipe web API (de.seltato.kochbar), for local runs and tests.
 * Not the real service: it keeps its state in memory, seeded from seed.json.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The images and videos the seed's URLs point at. /img/NAME.png is a solid-colour PNG made in
 * code (colour from the name, 16:9 when the name ends in "_16_9" or "_video", else square).
 * /video/NAME.mp4 is stubserver/NAME.mp4 if that is on the class path, else a silent mu-law WAV
 * clip of CLIP_SECONDS made in code. Under Robolectric no decoder takes its track, so ExoPlayer
 * plays it on its own clock, as it would a video it cannot show; it outlasts the player's
 * half-minute heartbeat.
 */
final class Media {

    private static final int CLIP_SECONDS = 32;
    private static final int CLIP_RATE = 8000;

    private final Map<String, byte[]> images = new HashMap<>();
    private byte[] clip;

    Response image(String file) {
        if (!file.endsWith(".png")) throw ApiError.notFound("NOT_FOUND");
        byte[] png = images.computeIfAbsent(file, Media::png);
        return new Response(200, "OK", "image/png", png);
    }

    Response video(String file) {
        if (!file.matches("[A-Za-z0-9_.-]+\\.mp4")) throw ApiError.notFound("NOT_FOUND");
        try (InputStream in = Media.class.getResourceAsStream("/stubserver/" + file)) {
            if (in == null) return new Response(200, "OK", "audio/wav", clip());
            return new Response(200, "OK", "video/mp4", in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Mono 8 kHz G.711 mu-law silence (0xFF). */
    private synchronized byte[] clip() {
        if (clip == null) {
            int dataSize = CLIP_SECONDS * CLIP_RATE;
            ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize)
                    .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                    .putShort((short) 7).putShort((short) 1).putInt(CLIP_RATE).putInt(CLIP_RATE)
                    .putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
            while (wav.hasRemaining()) wav.put((byte) 0xFF);
            clip = wav.array();
        }
        return clip;
    }

    private static byte[] png(String file) {
        String name = file.substring(0, file.length() - 4);
        boolean wide = name.endsWith("_16_9") || name.endsWith("_video");
        BufferedImage img = new BufferedImage(wide ? 320 : 200, wide ? 180 : 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // A muted colour per name, so different pictures look different.
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
