package app.connection

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.messenger.Domain

/** The type of a proxy's exclusion list, a JSON array of Domain objects. */
class DomainListToken : TypeToken<ArrayList<Domain>>()
