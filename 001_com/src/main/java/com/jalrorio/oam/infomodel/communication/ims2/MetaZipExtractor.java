/*
 * Swing tool that pulls the meta bytes out of an IMS2 file and saves them as a zip file. The open
 * button only records the chosen IMS2 file. The save button then asks for a target, parses the
 * chosen file and writes the bytes of its single Meta content. Save does nothing until a file has
 * been opened, and any failure during extraction is reported in the log area instead of being
 * thrown.
 */
package com.jalrorio.oam.infomodel.communication.ims2;

import com.google.common.collect.Lists;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Frame;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Ims2File;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Meta;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.IOUtils;

public class MetaZipExtractor extends JPanel implements ActionListener {

    private final JTextArea log;
    private final JButton openButton;
    private final JButton saveButton;
    private final JFileChooser fileChooser;
    private final FileNameExtensionFilter ims2Filter;
    private final FileNameExtensionFilter zipFilter;
    /**
     * Set by a confirmed open dialog and kept across saves, so cancelling a later open keeps the
     * earlier choice.
     */
    private File ims2file = null;

    public MetaZipExtractor() {
        super();
        // Buttons go along the top and the scrollable log fills the rest of the panel.
        setLayout(new BorderLayout());

        openButton = new JButton("Open a ims2 file...");
        openButton.addActionListener(this);

        saveButton = new JButton("Save a meta.zip file...");
        saveButton.addActionListener(this);

        ims2Filter = new FileNameExtensionFilter("IMS2 file", "ims2");
        zipFilter = new FileNameExtensionFilter("meta.zip file", "zip");

        fileChooser = new JFileChooser();
        fileChooser.setFileFilter(ims2Filter);
        // Each handler resets the filters before showing its dialog, so the filter left here is
        // replaced on the first open or save.
        fileChooser.setFileFilter(zipFilter);

        log = new JTextArea(5 , 20);
        log.setMargin(new Insets(5, 5, 5, 5));
        log.setEditable(false);
        JScrollPane logScrollPane = new JScrollPane(log);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(openButton);
        buttonPanel.add(saveButton);

        add(buttonPanel, BorderLayout.PAGE_START);
        add(logScrollPane, BorderLayout.CENTER);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == openButton) {
            handleOpen();
        } else if (e.getSource() == saveButton) {
            // Until an IMS2 file has been chosen, the click is ignored and nothing is logged.
            if (ims2file != null) {
                handleSave();
            }
        }
    }

    private void handleOpen(){
        // One shared chooser serves both dialogs, so its filters are cleared and set again for
        // each use.
        fileChooser.resetChoosableFileFilters();
        fileChooser.setFileFilter(ims2Filter);
        int returnVal = fileChooser.showOpenDialog(MetaZipExtractor.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            ims2file = fileChooser.getSelectedFile();
            log.append("Opening: " + ims2file.toString() + "." + "\n");
        } else {
            log.append("Open command cancelled by user." + "\n");
        }
        // Moving the caret to the end keeps the newest log line in view.
        log.setCaretPosition(log.getDocument().getLength());
    }

    private void handleSave(){
        fileChooser.resetChoosableFileFilters();
        fileChooser.setFileFilter(zipFilter);
        // Proposes meta.zip as the file name in the save dialog.
        fileChooser.setSelectedFile(new File("meta.zip"));
        int returnVal = fileChooser.showSaveDialog(MetaZipExtractor.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File metaZipFile = fileChooser.getSelectedFile();
            saveMetaToZipFile(metaZipFile);
        } else {
            log.append("Save command cancelled by user." + "\n");
        }
        log.setCaretPosition(log.getDocument().getLength());
    }

    private void saveMetaToZipFile(File metaZipFile) {
        try {
            log.append("Saving meta zip file...\n");
            extractMetaZip(ims2file, metaZipFile);
            log.append("Saved: " + metaZipFile.toString() + "." + "\n");
        } catch (Exception e) {
            log.append("Error: " + e.getMessage() + "." + "\n");
        }
    }

    private void extractMetaZip(File ims2File, File metaFile) throws IOException, InterruptedException {
        // The whole IMS2 file is read, and its single meta found, before the output file is
        // created, so a file without one leaves no output behind.
        Ims2File ims2 = Ims2FileReader.readFile(ims2File);
        byte[] meta = getMetaBytes(ims2);
        FileOutputStream outputStream = new FileOutputStream(metaFile);
        try {
            outputStream.write(meta);
        } finally {
            // The stream is closed even if writing fails, and the write error then reaches
            // saveMetaToZipFile and the log.
            IOUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Frames are matched by the type of their content, not by frame type, and exactly one must
     * match. Example: a file with one META frame followed by changesets passes, while one with no
     * Meta or two throws IllegalStateException.
     */
    private byte[] getMetaBytes(Ims2File ims2){
        List<Meta> metas = Lists.newArrayList();
        for(Frame frame : ims2.getFrames()){
            if(frame.getContent() instanceof Meta){
                metas.add((Meta)frame.getContent());
            }
        }
        if(metas.size() != 1) throw new IllegalStateException("There must be only one meta per im2 file!");
        return metas.get(0).getMeta();
    }

    public static void main(String[] args) throws IOException {
        // The window is built on the Swing event thread, and closing it exits the JVM.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame frame = new JFrame("MetaZipExtractor");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.add(new MetaZipExtractor());
                frame.pack();
                frame.setVisible(true);
            }
        });
    }
}
