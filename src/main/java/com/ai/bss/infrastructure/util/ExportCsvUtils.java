package com.ai.bss.infrastructure.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportCsvUtils {
    private static final Logger log = LoggerFactory.getLogger(ExportCsvUtils.class);

    /**
     * Writes a CSV attachment named fileName.csv, the title line and then at most maxLines lines,
     * and commits and closes the response.
     * Returns whether the file was written.
     */
    public static boolean exportFile(String fileName, String title, List<String> lines, int maxLines,
            HttpServletResponse response) {
        StringBuilder content = new StringBuilder(title).append("\r\n");
        // Lines past maxLines are dropped; a maxLines of 0 or less writes the title line only.
        for (int i = 0; i < lines.size() && i < maxLines; i++) {
            content.append(lines.get(i)).append("\r\n");
        }
        // The body is UTF-8 with no byte order mark.
        response.setContentType("text/csv;charset=UTF-8");
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName + ".csv");
        try {
            OutputStream out = response.getOutputStream();
            out.write(content.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
            // Closing the stream commits the response, so nothing more can be written to it after
            // this returns true.
            out.close();
            return true;
        } catch (IOException e) {
            log.error("exportFile: ", e);
            return false;
        }
    }
}
