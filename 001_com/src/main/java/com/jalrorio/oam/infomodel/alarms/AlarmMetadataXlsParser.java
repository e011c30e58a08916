package com.jalrorio.oam.infomodel.alarms;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row.MissingCellPolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Input file format description:
 * <ul>
 * <li>only first sheet is parsed
 * <li>first eight rows are omitted
 * <li>starting at row #8 (0-based index) till last one every row represents alarm metadata
 * <li>first cell of the row contains internal database id (A column)
 * <li>G column represents fault name
 * <li>H, I columns represent fault categories
 * <li>J column represents fault ids and symbolic names, one per line
 * <li>Q column represents meaning
 * <li>S column represents unit actions after fault detection
 * <li>AB column represents effect
 * <li>AE column represents instructions
 * <li>AT column represents comments
 * </ul>
 */
public class AlarmMetadataXlsParser {

    private static final Logger LOG = LoggerFactory.getLogger(AlarmMetadataXlsParser.class);

    private final static int FIRST_DATA_ROW = 8;

    /**
     * Matches a whole line such as "- 1234: FAULT_NAME ". Group 1 is "1234", and group 2 is
     * "FAULT_NAME" without the trailing blanks. The line must start with '-'. An empty digit group
     * still matches but fails in parseInt later.
     */
    private final static Pattern ID_NAME_PATTERN = Pattern.compile("-\\s*([0-9]*):\\s*(.*\\S)\\s*");

    private final HSSFSheet sheet;

    public AlarmMetadataXlsParser(InputStream xlsContent) throws IOException {
        try {
            sheet = new HSSFWorkbook(xlsContent).getSheetAt(0);
        } finally {
            // Closes the stream even when the workbook cannot be read. Callers must not use it
            // afterwards.
            xlsContent.close();
        }
    }

    public Map<Integer, AlarmMetadata> parse() {
        Map<Integer, AlarmMetadata> result = new HashMap<Integer, AlarmMetadata>();
        // getLastRowNum is the 0-based index of the last row, hence the inclusive bound.
        for (int i = FIRST_DATA_ROW; i <= sheet.getLastRowNum(); ++i) {
            HSSFRow row = sheet.getRow(i);
            // An empty row has no row object and holds no alarm.
            if (row == null) {
                continue;
            }
            for (AlarmMetadata alarmMetadata : parseRow(row)) {
                // Entries are keyed by fault id, so a later line with the same id replaces an
                // earlier one. Lines that failed to parse come back as UNDEFINED, and all of them
                // land under key -1.
                result.put(alarmMetadata.getFaultId(), alarmMetadata);
            }
        }
        return result;
    }

    private List<AlarmMetadata> parseRow(HSSFRow row) {
        List<AlarmMetadata> result = Lists.newLinkedList();

        for (String faultIdAndName : readAllFaultIds(row)) {
            result.add(parseRow(row, faultIdAndName));
        }

        return result;
    }

    private String[] readAllFaultIds(HSSFRow row) {
        // A multi-line J cell yields one entry per line, all sharing the row's other columns. An
        // empty cell still yields one empty line, which fails the pattern.
        return readStringFromCell(row, "J").split("\n");
    }

    /**
     * Does not throw any exceptions related to the parsing process.
     * If an error occurs, the UNDEFINED value is returned.
     */
    private AlarmMetadata parseRow(HSSFRow row, String faultIdAndName) {
        // A bad line costs only its own entry. The rest of the row and file is still parsed.
        try {
            return AlarmMetadata.
                    newBuilder()

                    .faultId(parseFaultId(faultIdAndName))
                    .faultSymbolicName(parseFaultSymbolicName(faultIdAndName))

                    .internalDatabaseId(readIntegerFromCell(row, "A"))

                    .faultName(readStringFromCell(row, "G"))

                    .faultCategory(readStringFromCell(row, "H"))
                    .faultSubcategory(readStringFromCell(row, "I"))

                    .meaning(readStringFromCell(row, "Q"))
                    .unitActionsAfterFaultDetect(readStringFromCell(row, "S"))
                    .effect(readStringFromCell(row, "AB"))
                    .instructions(readStringFromCell(row, "AE"))
                    .comments(readStringFromCell(row, "AT"))

                    .build();
        } catch (Exception e) {
            LOG.warn("error while parsing row {}", row.getRowNum(), e);
            return AlarmMetadata.UNDEFINED;
        }
    }


    /**
     * A missing cell reads as an empty string.
     */
    private String readStringFromCell(HSSFRow row, String columnName) {
        return row.getCell(columnNameToIndex(columnName), MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
    }

    /**
     * @throws ParseError, if cannot read Integer from the cell
     */
    private Integer readIntegerFromCell(HSSFRow row, String columnName) {
        try {
            // The A cell's string value must be a decimal integer. Otherwise a ParseError is
            // thrown, which parseRow catches.
            return Integer.parseInt(row.getCell(columnNameToIndex(columnName)).getStringCellValue());
        } catch (NumberFormatException e) {
            throw new ParseError("Cannot read integer from cell content", e);
        }
    }

    /**
     * @throws ParseError, if cannot parse fault id from the source string
     */
    @VisibleForTesting
    static int parseFaultId(String faultIdAndName) {
        Matcher matcher = ID_NAME_PATTERN.matcher(faultIdAndName);

        if (!matcher.matches()) {
            throw new ParseError(String.format("Cannot parse fault ID from '%s'", faultIdAndName));
        }

        try {
            // An empty digit group, or more digits than fit in an int, ends up here as a
            // ParseError.
            return Integer.parseInt(matcher.toMatchResult().group(1));
        } catch (Exception e) {
            throw new ParseError(String.format("Cannot parse fault ID from '%s'", faultIdAndName), e);
        }
    }

    /**
     * @throws ParseError, if cannot parse symbolic fault name from the source string
     */
    @VisibleForTesting
    static String parseFaultSymbolicName(String faultIdAndName) {
        Matcher matcher = ID_NAME_PATTERN.matcher(faultIdAndName);
        if (!matcher.matches()) {
            throw new ParseError(String.format("Cannot parse fault symbolic name from '%s'", faultIdAndName));
        }

        try {
            return matcher.toMatchResult().group(2);
        } catch (Exception e) {
            throw new ParseError(String.format("Cannot parse fault symbolic name from '%s'", faultIdAndName), e);
        }
    }

    @VisibleForTesting
    static int columnNameToIndex(String name) {
        // Lower-case names work too. Characters other than letters give meaningless indices.
        name = name.toUpperCase();

        // Bijective base 26 with A=1, since 'A' is char 65. "A" gives 0, "J" gives 9, "AB" gives
        // 1*26+2-1 = 27, and "AT" gives 1*26+20-1 = 45.
        int value = 0;
        for (int i = 0; i < name.length(); i++) {
            int delta = name.charAt(i) - 64;
            value = value * 26 + delta;
        }
        return value - 1;
    }

    /**
     * Unchecked, so it passes through the builder chain to the catch in parseRow.
     */
    public static class ParseError extends RuntimeException {
        public ParseError(String message) {
            super(message);
        }

        public ParseError(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
