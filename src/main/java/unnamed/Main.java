/*
 * Swing window with one text field for a folder path and three buttons. Each button passes the
 * field's current text and this frame to a static job in ParseShp, ParseExcel or ParseID.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The window: a folder path and one button for each job.
 */
public class Main extends JFrame {

    public Main() {
        super("地图数据转GeoJson");
        JTextField pathField = new JTextField(40);
        JButton shpButton = new JButton("shp转json");
        JButton excelButton = new JButton("Excel转别名json");
        JButton idButton = new JButton("替换ID和名称");

        // The path is read when the button is clicked, not when the listener is registered, so
        // whatever is in the field at that moment is used.
        shpButton.addActionListener(e -> ParseShp.parseShpToJson(pathField.getText(), this));
        excelButton.addActionListener(e -> ParseExcel.parseExcelToJson(pathField.getText(), this));
        idButton.addActionListener(e -> ParseID.parseUserIDToYHID(pathField.getText(), this));

        setLayout(new FlowLayout());
        add(new JLabel("文件夹路径:"));
        add(pathField);
        add(shpButton);
        add(excelButton);
        add(idButton);
        // pack sizes the frame to fit its components, so it has to come after they are added, and
        // centering with setLocationRelativeTo(null) then uses that size.
        pack();
        setLocationRelativeTo(null);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }

    public static void main(String[] args) {
        // Building and showing the frame is queued on the event dispatch thread, as Swing requires
        // for work on its components.
        SwingUtilities.invokeLater(() -> new Main().setVisible(true));
    }
}
