/*
 * An ArrayList of Member whose indexOf, lastIndexOf, contains and remove return -1 or false for
 * any argument that is not a Member, before searching. Since null is not an instance of Member, a
 * null argument is never found even if the list holds null.
 */
package collections.members;

import attributes.Member;

import java.util.ArrayList;

public final class MemberArrayList extends ArrayList<Member> implements MemberList
{
    public MemberArrayList(int n)
    {
        super(n);
    }

    @Override
    public int indexOf(Object o)
    {
        if ((!(o instanceof Member)))
        {
            return -1;
        }
        return super.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o)
    {
        if ((!(o instanceof Member)))
        {
            return -1;
        }
        return super.lastIndexOf(o);
    }

    @Override
    public boolean contains(Object o)
    {
        if ((!(o instanceof Member)))
        {
            return false;
        }
        return super.contains(o);
    }

    @Override
    public boolean remove(Object o)
    {
        if ((!(o instanceof Member)))
        {
            return false;
        }
        return super.remove(o);
    }


}
