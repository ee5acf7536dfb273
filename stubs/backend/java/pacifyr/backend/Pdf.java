/*
 * Stand-in for the app's own server (part of the backend stand-in, see BackendServer): writes a
 * prescription as a one-page PDF file that /files/<name> serves, as the prescription list opens it.
 */
package pacifyr.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Pdf {
    private Pdf() {
    }

    /** Renders the prescription's text with the names of both sides and stores it under a new file name. */
    static void store(Store st, JsonObject p) {
        JsonObject doc = st.user(Store.str(p, "dorviliaId")), pat = st.user(Store.str(p, "userId"));
        List<String> lines = new ArrayList<>();
        lines.add("Prescription");
        if (doc != null) lines.add("From: " + Store.str(doc, "firstName") + " " + Store.str(doc, "lastName"));
        if (pat != null) lines.add("For: " + Store.str(pat, "firstName") + " " + Store.str(pat, "lastName"));
        lines.add("Date: " + Store.str(p, "updatedAt"));
        lines.add("");
        for (String l : String.valueOf(Store.str(p, "text")).split("\n")) lines.add(l);
        String name = "prescription-" + Store.str(p, "id") + "-" + System.nanoTime() + ".pdf";
        st.files.put(name, render(lines));
        p.addProperty("prescriptionFile", name);
    }

    static byte[] render(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 72 740 Td\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        text.append("ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
