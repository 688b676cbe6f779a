package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for RxHttp's parser (not served): turns a reply body into T with Gson, or hands it over
 * as is when T is String. A subclass names T in its type argument.
 */
public class SimpleParser<T> {

    private final Type type;

    protected SimpleParser() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public SimpleParser(Type type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public T onParse(String body) throws IOException {
        T result = type == String.class ? (T) body : new Gson().fromJson(body, type);
        if (result == null) {
            throw new IOException("empty reply");
        }
        return result;
    }
}
