/*
 * Part of the stand-in for the app's backend (see StandInServer): the Doc API (/Doc/...) as
 * QhDataProvider and the attachment viewer use it - document info and page images made from the
 * attached file. An image file is its own single page; a plain-text file gets one page per
 * LINES_PER_PAGE lines; any other file gets one plain placeholder page naming the file. Pages and
 * thumbnails are drawn on first request and kept.
 */
package standin.server;

import static standin.server.StandInServer.route;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import standin.server.Model.*;
import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Raw;

final class DocApi {
    private DocApi() {}

    private static final int PAGE_W = 794, PAGE_H = 1123, THUMB_W = 160, LINES_PER_PAGE = 40;

    static void register() {
        route("GET", "/Doc/info/*", (s, r) -> {
            Doc d = s.docs.get(r.seg(2));
            if (d == null) throw new Fail("文档不存在");
            return new DocInfo(d, pages(s, d).length);
        });
        route("GET", "/Doc/fetch/*/*", (s, r) -> page(s, r.seg(2), r.seg(3), false));
        route("GET", "/Doc/thumb/*/*", (s, r) -> page(s, r.seg(2), r.seg(3), true));
    }

    /** Page "p<n>" (1-based) of document guid, or 404. */
    private static Raw page(State s, String guid, String name, boolean thumb) throws IOException {
        Doc d = s.docs.get(guid);
        if (d == null || !name.matches("p\\d{1,6}")) return Raw.notFound();
        int n = Integer.parseInt(name.substring(1));
        byte[][] pages = pages(s, d);
        if (n < 1 || n > pages.length) return Raw.notFound();
        if (!thumb) return State.image(pages[n - 1]);
        if (d.thumbs == null) d.thumbs = new byte[pages.length][];
        if (d.thumbs[n - 1] == null) {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(pages[n - 1]));
            int h = Math.max(1, src.getHeight() * THUMB_W / Math.max(1, src.getWidth()));
            BufferedImage t = new BufferedImage(THUMB_W, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = t.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, THUMB_W, h, null);
            g.dispose();
            d.thumbs[n - 1] = png(t);
        }
        return State.image(d.thumbs[n - 1]);
    }

    private static byte[][] pages(State s, Doc d) throws IOException {
        if (d.pages != null) return d.pages;
        byte[] src = s.blobs.get(d.md5);
        BufferedImage img = null;
        try {
            img = src == null ? null : ImageIO.read(new ByteArrayInputStream(src));
        } catch (IOException | RuntimeException e) {
            img = null;
        }
        if (img == null && src != null && "txt".equals(d.ext)) {
            d.pages = textPages(new String(src, java.nio.charset.StandardCharsets.UTF_8));
            return d.pages;
        }
        d.pages = new byte[][] {img != null ? png(img) : placeholder(d.name)};
        return d.pages;
    }

    /** The text's lines, LINES_PER_PAGE to a page (at least one page). */
    private static byte[][] textPages(String text) throws IOException {
        String[] lines = text.split("\r?\n");
        int count = Math.max(1, (lines.length + LINES_PER_PAGE - 1) / LINES_PER_PAGE);
        byte[][] out = new byte[count][];
        for (int p = 0; p < count; p++) {
            BufferedImage img = new BufferedImage(PAGE_W, PAGE_H, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, PAGE_W, PAGE_H);
            try {
                g.setColor(Color.DARK_GRAY);
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
                for (int i = 0; i < LINES_PER_PAGE && p * LINES_PER_PAGE + i < lines.length; i++)
                    g.drawString(lines[p * LINES_PER_PAGE + i], 50, 60 + i * 25);
            } catch (Throwable noFonts) {
                // A JVM without fonts still gets the blank page.
            }
            g.dispose();
            out[p] = png(img);
        }
        return out;
    }

    private static byte[] placeholder(String fileName) throws IOException {
        BufferedImage img = new BufferedImage(PAGE_W, PAGE_H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, PAGE_W, PAGE_H);
        g.setColor(Color.LIGHT_GRAY);
        g.drawRect(40, 40, PAGE_W - 81, PAGE_H - 81);
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.DARK_GRAY);
            Font font = new Font(Font.SANS_SERIF, Font.BOLD, 28);
            // Prefer an installed font that has every character of the name (e.g. a CJK font).
            for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts())
                if (font.canDisplayUpTo(fileName) >= 0 && f.canDisplayUpTo(fileName) < 0) font = f.deriveFont(Font.BOLD, 28f);
            g.setFont(font);
            FontMetrics fm = g.getFontMetrics();
            g.drawString(fileName, Math.max(50, (PAGE_W - fm.stringWidth(fileName)) / 2), PAGE_H / 2);
        } catch (Throwable noFonts) {
            // A JVM without fonts still gets the blank page.
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        if (img.getType() != BufferedImage.TYPE_INT_RGB && img.getType() != BufferedImage.TYPE_INT_ARGB) {
            BufferedImage c = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = c.createGraphics();
            g.drawImage(img, 0, 0, null);
            g.dispose();
            img = c;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
