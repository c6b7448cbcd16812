package net.quaritor.talrovex.messenger.handlers;

import java.util.Objects;

public final class AnalysisProfileUi {
    public final String name;
    public final String dashboards;
    public final String type;

    public AnalysisProfileUi(String name, String dashboards, String type) {
        this.name = name;
        this.dashboards = dashboards;
        this.type = type;
    }

    @Override
    public int hashCode() {
        int hash = (this.name.hashCode() * 31 + this.dashboards.hashCode()) * 31 + this.type.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "AnalysisProfileUI(name=" + this.name + ", dashboards=" + this.dashboards + ", type=" + this.type + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AnalysisProfileUi)) {
            return false;
        } else {
            AnalysisProfileUi otherObj = (AnalysisProfileUi)other;
            if (!Objects.equals(this.name, otherObj.name)) {
                return false;
            } else if (!Objects.equals(this.dashboards, otherObj.dashboards)) {
                return false;
            } else {
                return Objects.equals(this.type, otherObj.type);
            }
        }
    }
}
