/*
 * Builds an XLS workbook in memory, writes it to bytes and parses it with
 * AlarmMetadataRegistry.parseXlsFile, then looks up entries by fault id. Column J may list several
 * "- id: SYMBOL" lines, and each fault id gets the rest of that row's columns. The test also
 * covers a row without a comments cell and an id that is not in the sheet.
 */
package com.jalrorio.oam.infomodel.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class AlarmMetadataRegistryTest {

    @Test
    public void eachFaultIdOfARowGetsTheRowsMetadata() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();
        // POI row indexes start at zero, so this is the ninth row of the sheet.
        HSSFRow row = sheet.createRow(8);
        // Each pair holds a column letter and its text; columnNameToIndex turns the letter into
        // the index that createCell takes. J lists fault ids 1001 and 1002 on separate lines.
        String[][] cells = {{"A", "12"}, {"G", "Fan failure"}, {"H", "HW"}, {"I", "Fan"},
                {"J", "- 1001: FAN_FAILURE\n- 1002: FAN_SLOW"}, {"Q", "Fan broken"}, {"S", "none"},
                {"AB", "overheat"}, {"AE", "replace fan"}, {"AT", "note"}};
        for (String[] cell : cells) {
            row.createCell(AlarmMetadataXlsParser.columnNameToIndex(cell[0])).setCellValue(cell[1]);
        }
        // row 9 is empty; row 10 has no comments (AT)
        HSSFRow noComments = sheet.createRow(10);
        for (String[] cell : cells) {
            if (!cell[0].equals("AT")) {
                // Row 10 copies row 8, except that J holds the single id 1003 and AT is left out.
                noComments.createCell(AlarmMetadataXlsParser.columnNameToIndex(cell[0])).setCellValue(cell[0].equals("J") ? "- 1003: FAN_STUCK" : cell[1]);
            }
        }
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        workbook.write(xls);

        AlarmMetadataRegistry registry = AlarmMetadataRegistry.parseXlsFile(new ByteArrayInputStream(xls.toByteArray()));

        // The fields come from the columns: internalDatabaseId from A, faultName G, faultCategory
        // H, faultSubcategory I, meaning Q, unitActionsAfterFaultDetect S, effect AB, instructions
        // AE and comments AT; faultId and the symbolic name come from one line of J.
        assertEquals("AlarmMetadata{faultId=1001, faultName=Fan failure, faultSymbolicName=FAN_FAILURE, "
                + "meaning=Fan broken, faultCategory=HW, faultSubcategory=Fan, unitActionsAfterFaultDetect=none, "
                + "effect=overheat, instructions=replace fan, internalDatabaseId=12, comments=note}",
                registry.getByFaultId(1001).toString());
        // The second line of the same J cell gives id 1002 its own symbolic name and shares the
        // rest of the row.
        assertEquals("FAN_SLOW", registry.getByFaultId(1002).getFaultSymbolicName());
        // With no AT cell, comments is an empty string, not null, so the joined text ends in one
        // space: "FAN_STUCK ".
        assertEquals("FAN_STUCK ", registry.getByFaultId(1003).getFaultSymbolicName() + " " + registry.getByFaultId(1003).getComments());
        // An unknown id returns the shared UNDEFINED instance, not null.
        assertSame(AlarmMetadata.UNDEFINED, registry.getByFaultId(1004));
    }
}
