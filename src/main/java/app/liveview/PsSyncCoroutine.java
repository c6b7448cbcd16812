/*
 * Rebuilds the personal-shopper collector setup from a list of PersonalShopper objects and starts
 * one collector per pid. The steps in q run in a fixed order. The threshold comes from the
 * smallest shopper size. Topics are then gathered from every shopper, de-duplicated, grouped by
 * pid into PsUtilizationController.topicMap, and their keys are stored in
 * PsUtilizationController.topics. Finally XtsWrapper.startCollector is called once per pid group.
 * PsUtilizationController.stop later reads topicMap to stop these same collectors.
 */
package app.liveview;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.quaritor.talrovex.messenger.handlers.PSTopic;
import net.quaritor.talrovex.messenger.handlers.PersonalShopper;
import net.quaritor.talrovex.wrappers.xts.XtsWrapper;

public final class PsSyncCoroutine extends Q4.i_2 implements Y4.n_2 {

    /**
     * Shopper list read by q; o passes the same list to each new instance it builds.
     */
    public final ArrayList shoppers;

    public PsSyncCoroutine(ArrayList arrayList, O4.c_2 c_2Var) {
        super(2, c_2Var);
        this.shoppers = arrayList;
    }

    @Override // Q4.a_2
    public final O4.c_2 o(O4.c_2 c_2Var, Object obj) {
        return new PsSyncCoroutine(this.shoppers, c_2Var);
    }

    @Override // Y4.n_2
    public final Object i(Object obj, Object obj2) {
        PsSyncCoroutine psSyncCoroutine = (PsSyncCoroutine) o((O4.c_2) obj2, obj);
        Object u_2Var = K4.u_2.a;
        psSyncCoroutine.q(u_2Var);
        return u_2Var;
    }

    @Override // Q4.a_2
    public final Object q(Object obj) {
        Object a_2Var = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(obj);
        ArrayList arrayList = this.shoppers;
        // The smallest shopper size becomes the threshold
        Iterator it = arrayList.iterator();
        Object smallest;
        if (!it.hasNext()) {
            smallest = null;
        } else {
            smallest = it.next();
            if (it.hasNext()) {
                int size = ((PersonalShopper) smallest).getSize();
                do {
                    Object next = it.next();
                    int nextSize = ((PersonalShopper) next).getSize();
                    // The strict comparison keeps the first of several equal sizes; e.g. sizes 30,
                    // 12, 25, 12 pick the second shopper, and the threshold becomes 12.
                    if (size > nextSize) {
                        smallest = next;
                        size = nextSize;
                    }
                } while (it.hasNext());
            }
        }
        PersonalShopper personalShopper = (PersonalShopper) smallest;
        // An empty shopper list finds no shopper, so the threshold falls back to 10.
        PsUtilizationController.threshold = personalShopper != null ? personalShopper.getSize() : 10;
        ArrayList arrayList3 = new ArrayList();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            L4.w_2.l0(arrayList3, ((PersonalShopper) it2.next()).getTopicList());
        }
        HashSet hashSet = new HashSet();
        ArrayList arrayList4 = new ArrayList();
        for (Object obj2 : arrayList3) {
            // A topic is kept only the first time its K4.i_2 value built from key and pid is seen,
            // so repeats across shoppers are dropped and first-seen order is kept.
            if (hashSet.add(new K4.i_2(((PSTopic) obj2).getKey(), ((PSTopic) obj2).getPid()))) {
                arrayList4.add(obj2);
            }
        }
        // LinkedHashMap keeps pids in the order their first topic appeared, which fixes the order
        // of the topic list and of the collector starts below.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it3 = arrayList4.iterator();
        while (it3.hasNext()) {
            Object next = it3.next();
            String pid = ((PSTopic) next).getPid();
            Object obj3 = linkedHashMap.get(pid);
            if (obj3 == null) {
                obj3 = new ArrayList();
                linkedHashMap.put(pid, obj3);
            }
            ((List) obj3).add(next);
        }
        PsUtilizationController.topicMap = linkedHashMap;
        ArrayList arrayList5 = new ArrayList();
        Iterator it4 = ((Map) PsUtilizationController.topicMap).values().iterator();
        while (it4.hasNext()) {
            L4.w_2.l0(arrayList5, (List) it4.next());
        }
        ArrayList arrayList6 = new ArrayList(L4.s_2.i0(arrayList5));
        Iterator it5 = arrayList5.iterator();
        while (it5.hasNext()) {
            arrayList6.add(((PSTopic) it5.next()).getKey());
        }
        PsUtilizationController.topics = L4.q_2.s0(arrayList6);
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) PsUtilizationController.topicMap).entrySet()) {
            String str = (String) entry.getKey();
            List list2 = (List) entry.getValue();
            PSTopic pSTopic = (PSTopic) L4.q_2.y0(list2);
            // The collector name uses the pid reversed, e.g. pid "abc" becomes "cba"; stop
            // rebuilds the name from the topicMap key with concat on the same prefix.
            String c2 = Z6.a_2.u("PSUtilizationController", new StringBuilder((CharSequence) str).reverse().toString());
            ArrayList arrayList7 = new ArrayList(L4.s_2.i0(list2));
            Iterator it6 = list2.iterator();
            while (it6.hasNext()) {
                arrayList7.add(((PSTopic) it6.next()).getKey());
            }
            // A null signature is passed when L4.q_2.y0 yields no topic for the group.
            XtsWrapper.startCollector(c2, str, pSTopic != null ? pSTopic.getSignature() : null, arrayList7);
        }
        return K4.u_2.a;
    }
}
