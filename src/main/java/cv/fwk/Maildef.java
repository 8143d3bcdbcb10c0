/*
 * Mail template holding an ID, a subject and a body. getClone makes a shallow copy, so a caller
 * can set a new subject and body without changing the template.
 */
package cv.fwk;

/** メールのひな形（件名・本文） */
public class Maildef implements Cloneable {
    private String id;
    private String subject;
    private String body;

    public Maildef(String id) { this.id = id; }

    public Maildef getClone() throws CloneNotSupportedException {
        return (Maildef) clone();
    }

    public String getId() { return id; }
    public String getSubject() { return subject; }
    public void setSubject(String s) { subject = s; }
    public String getBody() { return body; }
    public void setBody(String s) { body = s; }
}
