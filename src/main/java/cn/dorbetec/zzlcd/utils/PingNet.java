/*
 * Runs the system ping with the entity's count and deadline and appends every output line to the
 * entity's buffer. It keeps the first time the pattern finds. The result is true only when ping
 * exits with 0 and a time was read. Any exception is appended to the buffer and gives false. The
 * call blocks until ping ends.
 */
package cn.dorbetec.zzlcd.utils;

import cn.dorbetec.zzlcd.data.PingNetEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the system ping and reads the time of the first answer from its output.
 */
public class PingNet {
    /**
     * Matches "time=12.3 ms" or "time<1ms"; group 1 is the number, for example "12.3".
     */
    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+) ?ms");

    public static PingNetEntity ping(PingNetEntity entity) {
        String[] cmd = {"ping", "-c", String.valueOf(entity.getPingCount()),
                "-w", String.valueOf(entity.getPingWtime()), entity.getIp()};
        try {
            // Stderr is merged into stdout, so error text lands in the buffer too and only one
            // stream has to be drained.
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                entity.getResultBuffer().append(line).append("\n");
                Matcher m = TIME.matcher(line);
                // The null check keeps the first reply's time; later lines still go to the buffer.
                if (entity.getPingTime() == null && m.find()) {
                    entity.setPingTime(m.group(1));
                }
            }
            reader.close();
            // Exit code 0 alone is not enough: ping can exit 0 with output the pattern does not
            // match, and then the result stays false.
            entity.setResult(process.waitFor() == 0 && entity.getPingTime() != null);
        } catch (Exception e) {
            entity.getResultBuffer().append(e.toString());
            entity.setResult(false);
        }
        return entity;
    }
}
