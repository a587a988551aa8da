/*
 * Hands work to the executor given at construction and keeps one JSON object. Each of the three
 * task methods wraps this object in a new task and passes it to the executor's b method. Two of
 * those tasks also get the session, the URL set, the JSON and the number passed in. The JSON last
 * handed to a(JSONObject) is kept as the same reference and returned by b().
 */
package com.aldevio.avid.library.a.i;

import com.aldevio.avid.library.a.i.a.d;
import com.aldevio.avid.library.a.i.a.e;
import com.aldevio.avid.library.a.i.a.f;

import java.util.HashSet;

import org.json.JSONObject;

public class b implements com.aldevio.avid.library.a.i.a.b.b_2
{
    private final com.aldevio.avid.library.a.e.a_2 a;

    /**
     * Null until a(JSONObject) is first called, so b() returns null before then.
     */
    private JSONObject b;

    private final com.aldevio.avid.library.a.i.a.c c;

    public b(com.aldevio.avid.library.a.e.a_2 adSession, com.aldevio.avid.library.a.i.a.c executor)
    {
        this.a = adSession;
        this.c = executor;
    }

    public void a()
    {
        c.b(new d(this));
    }

    @Override
    public void a(JSONObject sessionJson)
    {
        this.b = sessionJson;
    }

    public void a(JSONObject adBlockTypeJson, HashSet<String> adBlockUrlSet, double measurement)
    {
        // The URL set goes before the JSON here, the reverse of this method's parameter order;
        // b(...) below does the same.
        c.b(new f(this, a, adBlockUrlSet, adBlockTypeJson, measurement));
    }

    @Override
    public JSONObject b()
    {
        return b;
    }

    public void b(JSONObject adBlockTypeJson, HashSet<String> adBlockUrlSet, double collection)
    {
        c.b(new e(this, a, adBlockUrlSet, adBlockTypeJson, collection));
    }
}
