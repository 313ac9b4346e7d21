/*
 * Abstract request bound to an e8.a_2 client. The constructor wraps any non-null body in an i8.a_2
 * with the client's k() value and keeps the raw content. v builds its b8.b_2 from the same k()
 * value.
 */
package e8;

import f8.m_2;

public abstract class b_2 extends d8.b_2 {
    private final Object content;

    protected b_2(e8.a_2 abstractgooglejsonclient, String requestMethod, String uriTemplate, Object content, Class dataClass) {
        // The body is wrapped in "data" when the client's parser has wrapper keys
        super(abstractgooglejsonclient, requestMethod, uriTemplate, (content != null ? (new i8.a_2(abstractgooglejsonclient.k(), content)).h(!abstractgooglejsonclient.d().c().isEmpty() ? "data" : null) : null), dataClass);
        this.content = content;
    }


    public e8.a_2 x() {
        return (e8.a_2) super.q();
    }

    @Override
    protected b8.b_2 v(m_2 httprequestinfo) {
        return b8.b_2.b(x().k(), httprequestinfo);
    }

    public b_2 z(String name, Object value) {
        return (b_2) super.w(name, value);
    }
}
