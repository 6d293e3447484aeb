package duia.duiaapp.login.core.model;

/** The user's student record: student id and real name. */
public class StudentIEntity {
    private int studentId;
    private String name;

    public int getStudentId() { return studentId; }
    public void setStudentId(int studentId) { this.studentId = studentId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
