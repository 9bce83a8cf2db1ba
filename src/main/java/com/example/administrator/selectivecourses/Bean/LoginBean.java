/*
 * Holds the outcome of a login as a tree of plain mutable objects with no logic of their own. The
 * outer object carries a status number, a message and a user record. The user record holds a role,
 * a school and a member record, and the member record holds its own school and role. Every type
 * has only the implicit no-argument constructor and one getter and setter per field, so readers
 * walk the tree with chained getters and writers build it top-down with setters. Unset int fields
 * read as 0 and unset object fields as null, and nothing checks values or keeps them consistent
 * across the tree.
 */
package com.example.administrator.selectivecourses.Bean;

/**
 * No equals or hashCode is declared here or in any nested type, so equals falls back to identity.
 * Two instances with the same field values compare unequal, and a HashSet keeps both.
 */
public class LoginBean {

    /**
     * Separate from DataBean.state, so setting one never changes the other; code that reads a
     * status must pick the right level of the tree.
     */
    private int state;
    /**
     * Typed Object, so this returns whatever reference was stored, a String or anything else.
     * Callers must check the runtime type before casting, or the cast throws ClassCastException.
     */
    private Object message;
    /**
     * Null until setData is called, so getData().getUserName() throws NullPointerException on a
     * fresh LoginBean. setData stores the given reference rather than a copy, so later changes
     * made through the caller's reference show up here too.
     */
    private DataBean data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created alone with new LoginBean.DataBean() without an outer
     * instance. That lets the user record be filled first and attached with setData afterwards.
     */
    public static class DataBean {

        /**
         * keyword, isPay and replyCount recur as Object fields in DataBean and in every role and
         * school type. Each copy is an independent field; setting it on the user record leaves the
         * nested records' copies untouched.
         */
        private Object keyword;
        private Object isPay;
        private Object replyCount;
        /**
         * Defaults to 0, so a record whose id was never set reads as 0 and cannot be told apart
         * from a real id of 0 by this field alone.
         */
        private int userId;
        private String userName;
        private String fullName;
        private String email;
        /**
         * Kept as a raw String with no parsing or format check. logoutDate and birthday are typed
         * Object, so the three date-like values may arrive as different types and each needs its
         * own handling.
         */
        private String createDate;
        private Object logoutDate;
        /**
         * A role is reachable two ways: here and through protocolMember.getRole(). The two are
         * different types (RoleBean and RoleBeanX) and separate references, so updating one leaves
         * the other as it was.
         */
        private RoleBean role;
        /**
         * Plain int with no range check; the setter accepts any value, negatives included.
         */
        private int sex;
        private int state;
        /**
         * Like role, the school exists twice. This one is a SchoolBean, while protocolMember holds
         * a SchoolBeanX, and no code keeps them in step.
         */
        private SchoolBean school;
        private Object birthday;
        private String nickName;
        /**
         * Can be null independently of role and school, so getProtocolMember().getSchool() needs a
         * null check at each step.
         */
        private ProtocolMemberBean protocolMember;
        /**
         * An int, not a boolean, so any number can be stored; tests on it should compare against
         * explicit values rather than assume only two occur.
         */
        private int isAuthentication;
        /**
         * URL fields here and in the school types are plain Strings; nothing in this file
         * validates, trims or resolves them.
         */
        private String headImageURL;
        private String roomNumber;

        public String getHeadImageURL() {
            return headImageURL;
        }

        public void setHeadImageURL(String headImageURL) {
            this.headImageURL = headImageURL;
        }

        public Object getKeyword() {
            return keyword;
        }

        public void setKeyword(Object keyword) {
            this.keyword = keyword;
        }

        public Object getIsPay() {
            return isPay;
        }

        public void setIsPay(Object isPay) {
            this.isPay = isPay;
        }

        public Object getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(Object replyCount) {
            this.replyCount = replyCount;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public Object getLogoutDate() {
            return logoutDate;
        }

        public void setLogoutDate(Object logoutDate) {
            this.logoutDate = logoutDate;
        }

        public RoleBean getRole() {
            return role;
        }

        /**
         * Replaces the stored reference. Passing null clears it, after which getRole returns null.
         */
        public void setRole(RoleBean role) {
            this.role = role;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public SchoolBean getSchool() {
            return school;
        }

        public void setSchool(SchoolBean school) {
            this.school = school;
        }

        public Object getBirthday() {
            return birthday;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public ProtocolMemberBean getProtocolMember() {
            return protocolMember;
        }

        public void setProtocolMember(ProtocolMemberBean protocolMember) {
            this.protocolMember = protocolMember;
        }

        public int getIsAuthentication() {
            return isAuthentication;
        }

        public void setIsAuthentication(int isAuthentication) {
            this.isAuthentication = isAuthentication;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        /**
         * Same six fields as RoleBeanX, but a distinct type, so an instance of one cannot be
         * assigned to a variable of the other. Moving a role across means copying each field
         * through its getter and setter.
         */
        public static class RoleBean {

            private Object keyword;
            private Object isPay;
            private Object replyCount;
            private int roleId;
            private String roleName;
            /**
             * Defaults to 0 like every other int field, so an unset flag reads the same as one
             * explicitly set to 0.
             */
            private int isEnable;

            public Object getKeyword() {
                return keyword;
            }

            public void setKeyword(Object keyword) {
                this.keyword = keyword;
            }

            public Object getIsPay() {
                return isPay;
            }

            public void setIsPay(Object isPay) {
                this.isPay = isPay;
            }

            public Object getReplyCount() {
                return replyCount;
            }

            public void setReplyCount(Object replyCount) {
                this.replyCount = replyCount;
            }

            public int getRoleId() {
                return roleId;
            }

            public void setRoleId(int roleId) {
                this.roleId = roleId;
            }

            public String getRoleName() {
                return roleName;
            }

            public void setRoleName(String roleName) {
                this.roleName = roleName;
            }

            public int getIsEnable() {
                return isEnable;
            }

            public void setIsEnable(int isEnable) {
                this.isEnable = isEnable;
            }
        }

        /**
         * Field for field the same as SchoolBeanX except coverImageURL, which is Object here and
         * String there.
         */
        public static class SchoolBean {

            private Object keyword;
            private Object isPay;
            private Object replyCount;
            private int schoolId;
            private String schoolName;
            private int areaId;
            private String logoImageURL;
            private String circularLogoImageURL;
            /**
             * Because this is Object, copying it into SchoolBeanX.setCoverImageURL needs a cast or
             * toString(). A stored value that is not a String makes the cast throw
             * ClassCastException.
             */
            private Object coverImageURL;
            private int subjectId;
            private int isEnable;
            private String utURL;
            private int isOpen;
            private int isFree;

            public Object getKeyword() {
                return keyword;
            }

            public void setKeyword(Object keyword) {
                this.keyword = keyword;
            }

            public Object getIsPay() {
                return isPay;
            }

            public void setIsPay(Object isPay) {
                this.isPay = isPay;
            }

            public Object getReplyCount() {
                return replyCount;
            }

            public void setReplyCount(Object replyCount) {
                this.replyCount = replyCount;
            }

            public int getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public int getAreaId() {
                return areaId;
            }

            public void setAreaId(int areaId) {
                this.areaId = areaId;
            }

            public String getLogoImageURL() {
                return logoImageURL;
            }

            public void setLogoImageURL(String logoImageURL) {
                this.logoImageURL = logoImageURL;
            }

            public String getCircularLogoImageURL() {
                return circularLogoImageURL;
            }

            public void setCircularLogoImageURL(String circularLogoImageURL) {
                this.circularLogoImageURL = circularLogoImageURL;
            }

            /**
             * Returns Object, so String s = school.getCoverImageURL() does not compile without a
             * cast, while the same line against SchoolBeanX does.
             */
            public Object getCoverImageURL() {
                return coverImageURL;
            }

            public void setCoverImageURL(Object coverImageURL) {
                this.coverImageURL = coverImageURL;
            }

            public int getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(int subjectId) {
                this.subjectId = subjectId;
            }

            public int getIsEnable() {
                return isEnable;
            }

            public void setIsEnable(int isEnable) {
                this.isEnable = isEnable;
            }

            public String getUtURL() {
                return utURL;
            }

            public void setUtURL(String utURL) {
                this.utURL = utURL;
            }

            public int getIsOpen() {
                return isOpen;
            }

            public void setIsOpen(int isOpen) {
                this.isOpen = isOpen;
            }

            public int getIsFree() {
                return isFree;
            }

            public void setIsFree(int isFree) {
                this.isFree = isFree;
            }
        }

        /**
         * Bundles an id, name and number with its own school and role. These are SchoolBeanX and
         * RoleBeanX instances rather than the SchoolBean and RoleBean used directly under
         * DataBean.
         */
        public static class ProtocolMemberBean {

            private int protocolMemberId;
            private String protocolMemberName;
            /**
             * Kept as a String while protocolMemberId is an int, so a number such as "007" keeps
             * its leading zeros and may contain non-digit characters.
             */
            private String protocolNumber;
            /**
             * Null until setSchool is called, and independent of DataBean.school even when both
             * describe the same school.
             */
            private SchoolBeanX school;
            private RoleBeanX role;

            public int getProtocolMemberId() {
                return protocolMemberId;
            }

            public void setProtocolMemberId(int protocolMemberId) {
                this.protocolMemberId = protocolMemberId;
            }

            public String getProtocolMemberName() {
                return protocolMemberName;
            }

            public void setProtocolMemberName(String protocolMemberName) {
                this.protocolMemberName = protocolMemberName;
            }

            public String getProtocolNumber() {
                return protocolNumber;
            }

            public void setProtocolNumber(String protocolNumber) {
                this.protocolNumber = protocolNumber;
            }

            /**
             * Returns the stored reference itself, so changes made through the returned object
             * change this member record's school as well.
             */
            public SchoolBeanX getSchool() {
                return school;
            }

            public void setSchool(SchoolBeanX school) {
                this.school = school;
            }

            public RoleBeanX getRole() {
                return role;
            }

            public void setRole(RoleBeanX role) {
                this.role = role;
            }

            /**
             * Static nested inside ProtocolMemberBean, so it is created as new
             * LoginBean.DataBean.ProtocolMemberBean.SchoolBeanX() without any enclosing instance.
             */
            public static class SchoolBeanX {

                private Object keyword;
                private Object isPay;
                private Object replyCount;
                private int schoolId;
                private String schoolName;
                private int areaId;
                private String logoImageURL;
                private String circularLogoImageURL;
                /**
                 * Typed String, unlike the Object field of the same name in SchoolBean; values set
                 * here are always Strings or null.
                 */
                private String coverImageURL;
                private int subjectId;
                private int isEnable;
                private String utURL;
                private int isOpen;
                private int isFree;

                public Object getKeyword() {
                    return keyword;
                }

                public void setKeyword(Object keyword) {
                    this.keyword = keyword;
                }

                public Object getIsPay() {
                    return isPay;
                }

                public void setIsPay(Object isPay) {
                    this.isPay = isPay;
                }

                public Object getReplyCount() {
                    return replyCount;
                }

                public void setReplyCount(Object replyCount) {
                    this.replyCount = replyCount;
                }

                public int getSchoolId() {
                    return schoolId;
                }

                public void setSchoolId(int schoolId) {
                    this.schoolId = schoolId;
                }

                public String getSchoolName() {
                    return schoolName;
                }

                public void setSchoolName(String schoolName) {
                    this.schoolName = schoolName;
                }

                public int getAreaId() {
                    return areaId;
                }

                public void setAreaId(int areaId) {
                    this.areaId = areaId;
                }

                public String getLogoImageURL() {
                    return logoImageURL;
                }

                public void setLogoImageURL(String logoImageURL) {
                    this.logoImageURL = logoImageURL;
                }

                public String getCircularLogoImageURL() {
                    return circularLogoImageURL;
                }

                public void setCircularLogoImageURL(String circularLogoImageURL) {
                    this.circularLogoImageURL = circularLogoImageURL;
                }

                /**
                 * Returns String, so callers can use the result directly without the type check
                 * that SchoolBean.getCoverImageURL needs.
                 */
                public String getCoverImageURL() {
                    return coverImageURL;
                }

                public void setCoverImageURL(String coverImageURL) {
                    this.coverImageURL = coverImageURL;
                }

                public int getSubjectId() {
                    return subjectId;
                }

                public void setSubjectId(int subjectId) {
                    this.subjectId = subjectId;
                }

                public int getIsEnable() {
                    return isEnable;
                }

                public void setIsEnable(int isEnable) {
                    this.isEnable = isEnable;
                }

                public String getUtURL() {
                    return utURL;
                }

                public void setUtURL(String utURL) {
                    this.utURL = utURL;
                }

                public int getIsOpen() {
                    return isOpen;
                }

                public void setIsOpen(int isOpen) {
                    this.isOpen = isOpen;
                }

                public int getIsFree() {
                    return isFree;
                }

                public void setIsFree(int isFree) {
                    this.isFree = isFree;
                }
            }

            /**
             * Mirrors RoleBean field for field but is a separate type with no conversion between
             * them. A RoleBean cannot be passed to ProtocolMemberBean.setRole.
             */
            public static class RoleBeanX {

                private Object keyword;
                private Object isPay;
                private Object replyCount;
                private int roleId;
                private String roleName;
                private int isEnable;

                public Object getKeyword() {
                    return keyword;
                }

                public void setKeyword(Object keyword) {
                    this.keyword = keyword;
                }

                public Object getIsPay() {
                    return isPay;
                }

                public void setIsPay(Object isPay) {
                    this.isPay = isPay;
                }

                public Object getReplyCount() {
                    return replyCount;
                }

                public void setReplyCount(Object replyCount) {
                    this.replyCount = replyCount;
                }

                /**
                 * Defaults to 0 until set, and is not compared with or copied from
                 * DataBean.getRole().getRoleId(); the two ids may differ.
                 */
                public int getRoleId() {
                    return roleId;
                }

                public void setRoleId(int roleId) {
                    this.roleId = roleId;
                }

                public String getRoleName() {
                    return roleName;
                }

                public void setRoleName(String roleName) {
                    this.roleName = roleName;
                }

                public int getIsEnable() {
                    return isEnable;
                }

                /**
                 * Stores any int without validation; the value stays independent of the isEnable
                 * fields in RoleBean and both school types.
                 */
                public void setIsEnable(int isEnable) {
                    this.isEnable = isEnable;
                }
            }
        }
    }
}
