/*
 * Holds a nested, mutable tree of plain values: AddReplyBean at the top carries a state code, a
 * message and one DataBean, which carries a reply's author (UserBean), text, date, counters and a
 * nested CommentBean with its own author (UserBeanX). Every level is a static nested class with
 * private fields and a matching getter and setter, and no method computes, checks or converts
 * anything. Data goes in only through setters and comes out through getters as the same stored
 * reference, so objects passed to two setters are shared between them. No call order is enforced:
 * a getter called before its setter returns 0 for int fields and null for all others.
 */
package com.example.administrator.selectivecourses.Bean;

/**
 * Top of the tree. A new instance has state 0 and null message and data, and no getter substitutes
 * an empty object, so callers must check getData() for null before walking down to the user or
 * comment.
 */
public class AddReplyBean {

    /**
     * Plain int with no range check: any value, negative included, round-trips unchanged. For
     * example, setState(-1) then getState() gives -1. Nothing in this class reads or interprets
     * it.
     */
    private int state;
    /**
     * Typed Object, so it can hold a String, a number, any other object or null. Readers must test
     * with instanceof before casting, because a wrong cast fails at runtime with
     * ClassCastException instead of at compile time.
     */
    private Object message;
    /**
     * The only link from the top level down to the reply details. It is a reference, so the
     * DataBean here is the same object the caller passed to setData.
     */
    private DataBean data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the stored reference itself with no copy or conversion. If the object is mutable,
     * changes a caller makes to it also show through this bean.
     */
    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the reference without touching the previous DataBean. Passing null detaches the
     * whole subtree, after which getData() returns null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Describes one reply: its id, its author as a UserBean, its text and date strings, a support
     * counter, a nested CommentBean, an int type and an untyped accept value. Because it is a
     * static nested class, new AddReplyBean.DataBean() works without any AddReplyBean instance.
     */
    public static class DataBean {

        /**
         * Defaults to 0 until set, so reading 0 does not show whether the field was ever assigned.
         */
        private int replyId;
        private UserBean user;
        private String content;
        /**
         * Kept as a String. No parsing or format check happens here, so any text, an empty string
         * or null is stored as given, and date arithmetic must parse it first.
         */
        private String replyDate;
        /**
         * An int, so it ranges from -2147483648 to 2147483647. There is no increment method; a
         * caller bumping it writes setSupportCount(getSupportCount() + 1), which turns 4 into 5
         * but wraps 2147483647 to -2147483648 under Java int arithmetic.
         */
        private int supportCount;
        /**
         * A separate CommentBean with its own author, content, date and support counter. Its
         * supportCount and type are independent of the fields of the same names on this DataBean,
         * so updating one never changes the other.
         */
        private CommentBean comment;
        private int type;

        /**
         * These accessors sit above the accept field they use. Java resolves field names inside
         * methods regardless of declaration order, so moving either is harmless. The value is an
         * untyped Object and is null until set.
         */
        public Object getAccept() {
            return accept;
        }

        public void setAccept(Object accept) {
            this.accept = accept;
        }

        private Object accept;

        public int getReplyId() {
            return replyId;
        }

        public void setReplyId(int replyId) {
            this.replyId = replyId;
        }

        /**
         * Returns null on a fresh DataBean. A chain such as getUser().getSchool().getSchoolName()
         * throws NullPointerException at the first null link, so each level needs its own check.
         */
        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public String getContent() {
            return content;
        }

        /**
         * Stores null or an empty string exactly as given. getContent() then returns that same
         * value, with no fallback text substituted.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public String getReplyDate() {
            return replyDate;
        }

        public void setReplyDate(String replyDate) {
            this.replyDate = replyDate;
        }

        public int getSupportCount() {
            return supportCount;
        }

        public void setSupportCount(int supportCount) {
            this.supportCount = supportCount;
        }

        public CommentBean getComment() {
            return comment;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Describes the reply's author. Its fields match CommentBean.UserBeanX except that it
         * lacks phone, email and headImageURL. Its role, school and protocol member types are also
         * different classes from the ones under UserBeanX, so values can move between the two
         * trees only by copying field by field.
         */
        public static class UserBean {

            /**
             * keyword, isPay and replyCount appear as Object fields on each user, role, school and
             * comment class here, but not on the two ProtocolMember classes. They carry no type
             * information, so each is null until set and must be cast by the reader.
             */
            private Object keyword;
            private Object isPay;
            private Object replyCount;
            /**
             * Defaults to 0. As an int it cannot hold ids above 2147483647.
             */
            private int userId;
            private String userName;
            private String fullName;
            private String createDate;
            private Object logoutDate;
            private RoleBean role;
            /**
             * sex and state, like isAuthentication below, are plain ints with no enumeration or
             * range check. setSex(7) is accepted and read back as 7, so code that maps these codes
             * to labels receives whatever value was stored.
             */
            private int sex;
            private int state;
            private SchoolBean school;
            /**
             * Typed Object, while createDate above is a String, so the two dates on one user need
             * not share a representation.
             */
            private Object birthday;
            private String nickName;
            /**
             * Links to a ProtocolMemberBean with its own school and role objects of types
             * SchoolBeanX and RoleBeanX. Those are separate from this user's own school and role
             * fields, so the two pairs can hold different values.
             */
            private ProtocolMemberBean protocolMember;
            private int isAuthentication;
            private String roomNumber;
            private Object resume;

            public Object getKeyword() {
                return keyword;
            }

            public void setKeyword(Object keyword) {
                this.keyword = keyword;
            }

            /**
             * Despite the "is" prefix, this returns an Object, not a boolean, so it cannot serve
             * directly as an if condition. A Boolean or Number must be unwrapped after an
             * instanceof check.
             */
            public Object getIsPay() {
                return isPay;
            }

            public void setIsPay(Object isPay) {
                this.isPay = isPay;
            }

            /**
             * Typed Object, unlike the int supportCount counters, so arithmetic needs a cast
             * first. ((Number) getReplyCount()).intValue() throws NullPointerException while the
             * value is still null.
             */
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

            /**
             * Returns the school held directly on this user, not the one reached through
             * getProtocolMember().getSchool().
             */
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

            /**
             * Returns an int flag, not a boolean, so callers compare it against a number. Before
             * any set call it is 0.
             */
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

            public Object getResume() {
                return resume;
            }

            public void setResume(Object resume) {
                this.resume = resume;
            }

            /**
             * Has the same six fields as RoleBeanX, RoleBeanXX and RoleBeanXXX but is a distinct
             * type. A RoleBean cannot be passed where one of those is expected, and editing its
             * fields does not change theirs.
             */
            public static class RoleBean {

                private Object keyword;
                private Object isPay;
                private Object replyCount;
                private int roleId;
                private String roleName;
                /**
                 * An int rather than a boolean, defaulting to 0. The setter accepts any int, so
                 * values other than 0 and 1 are stored unchanged.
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
             * Has the same fourteen fields as SchoolBeanX, SchoolBeanXX and SchoolBeanXXX, but
             * none of the four is derived from another. Keeping their shapes identical means
             * editing all four classes.
             */
            public static class SchoolBean {

                private Object keyword;
                private Object isPay;
                private Object replyCount;
                private int schoolId;
                private String schoolName;
                private int areaId;
                /**
                 * Of the three image fields, only circularLogoImageURL is typed Object;
                 * logoImageURL and coverImageURL are Strings. Code that treats all three the same
                 * needs a cast or String.valueOf on the Object one.
                 */
                private String logoImageURL;
                private Object circularLogoImageURL;
                private String coverImageURL;
                private int subjectId;
                private int isEnable;
                /**
                 * Stored as a String with no URL parsing or validation, like the image fields
                 * around it.
                 */
                private String utURL;
                /**
                 * isOpen and isFree are int flags with default 0 and no range check, like isEnable
                 * above.
                 */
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

                /**
                 * Returns Object. Calling toString() on a null value throws NullPointerException,
                 * while String.valueOf(getCircularLogoImageURL()) tolerates null and yields the
                 * text "null".
                 */
                public Object getCircularLogoImageURL() {
                    return circularLogoImageURL;
                }

                public void setCircularLogoImageURL(Object circularLogoImageURL) {
                    this.circularLogoImageURL = circularLogoImageURL;
                }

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
             * Unlike the user, role and school classes, this has no keyword, isPay or replyCount
             * fields. It owns a school and a role of the X-suffixed types, each null until set.
             */
            public static class ProtocolMemberBean {

                private int protocolMemberId;
                private String protocolMemberName;
                /**
                 * Kept as a String rather than a number, so leading zeros and non-digit characters
                 * survive unchanged: "007" stays "007" instead of becoming 7.
                 */
                private String protocolNumber;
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
                 * Returns this protocol member's own SchoolBeanX. On a fresh instance it is null,
                 * even when the enclosing user's school is set.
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
                 * Same fourteen fields as SchoolBean, with the same defaults: 0 for ints, null for
                 * Strings and Objects. It is reached only through ProtocolMemberBean.getSchool().
                 */
                public static class SchoolBeanX {

                    private Object keyword;
                    private Object isPay;
                    private Object replyCount;
                    private int schoolId;
                    private String schoolName;
                    private int areaId;
                    private String logoImageURL;
                    /**
                     * Typed Object, as in SchoolBean, while the logo and cover URLs beside it are
                     * Strings.
                     */
                    private Object circularLogoImageURL;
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

                    public Object getCircularLogoImageURL() {
                        return circularLogoImageURL;
                    }

                    public void setCircularLogoImageURL(Object circularLogoImageURL) {
                        this.circularLogoImageURL = circularLogoImageURL;
                    }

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
                 * Reached only through ProtocolMemberBean.getRole(). It is not the type of
                 * UserBean's own role field, which is RoleBean.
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
            }
        }

        /**
         * Holds a comment: its id, author as UserBeanX, text, date string, support count, a
         * relationId and a type code. Like DataBean, it is filled field by field through setters
         * and does no checking or defaulting beyond Java's 0 and null.
         */
        public static class CommentBean {

            private Object keyword;
            private Object isPay;
            private Object replyCount;
            /**
             * Defaults to 0 until set, the same as replyId on DataBean. The two ids are stored
             * separately and nothing here links them.
             */
            private int commentId;
            private UserBeanX user;
            private String content;
            /**
             * A String like replyDate, stored without parsing, so comparing it with a reply date
             * means parsing both first.
             */
            private String commentDate;
            private int supportCount;
            /**
             * A bare int with no reference to any object here. Nothing in this class resolves it
             * to another bean.
             */
            private int relationId;
            private int type;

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

            public int getCommentId() {
                return commentId;
            }

            public void setCommentId(int commentId) {
                this.commentId = commentId;
            }

            public UserBeanX getUser() {
                return user;
            }

            public void setUser(UserBeanX user) {
                this.user = user;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCommentDate() {
                return commentDate;
            }

            public void setCommentDate(String commentDate) {
                this.commentDate = commentDate;
            }

            public int getSupportCount() {
                return supportCount;
            }

            public void setSupportCount(int supportCount) {
                this.supportCount = supportCount;
            }

            public int getRelationId() {
                return relationId;
            }

            public void setRelationId(int relationId) {
                this.relationId = relationId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Has every field of DataBean.UserBean plus phone, email and headImageURL. Copying a
             * UserBean into a UserBeanX field by field leaves those three null unless they are set
             * separately.
             */
            public static class UserBeanX {

                private Object keyword;
                private Object isPay;
                private Object replyCount;
                private int userId;
                private String userName;
                /**
                 * Stored as a String, so formatting characters and leading zeros are kept. No
                 * format check is made.
                 */
                private String phone;
                private String fullName;
                /**
                 * Accepted as any String, including empty or null, with no address validation.
                 */
                private String email;
                private String createDate;
                private Object logoutDate;
                private RoleBeanXX role;
                private int sex;
                private int state;
                private SchoolBeanXX school;
                /**
                 * The only user class here with a head image field; DataBean.UserBean has no
                 * counterpart, so code that shows either kind of author meets a missing image on
                 * the UserBean side.
                 */
                private String headImageURL;
                private Object birthday;
                private String nickName;
                /**
                 * Typed as ProtocolMemberBeanX, whose school and role are the XXX-suffixed
                 * classes, not the ones under DataBean.UserBean.ProtocolMemberBean.
                 */
                private ProtocolMemberBeanX protocolMember;
                private int isAuthentication;
                private String roomNumber;
                private Object resume;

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

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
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

                public RoleBeanXX getRole() {
                    return role;
                }

                public void setRole(RoleBeanXX role) {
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

                public SchoolBeanXX getSchool() {
                    return school;
                }

                public void setSchool(SchoolBeanXX school) {
                    this.school = school;
                }

                /**
                 * Returns null until set. There is no fallback value, so an empty or missing image
                 * must be handled by the reader.
                 */
                public String getHeadImageURL() {
                    return headImageURL;
                }

                public void setHeadImageURL(String headImageURL) {
                    this.headImageURL = headImageURL;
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

                public ProtocolMemberBeanX getProtocolMember() {
                    return protocolMember;
                }

                public void setProtocolMember(ProtocolMemberBeanX protocolMember) {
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

                public Object getResume() {
                    return resume;
                }

                public void setResume(Object resume) {
                    this.resume = resume;
                }

                /**
                 * Same six fields as RoleBean, reached through CommentBean.UserBeanX.getRole().
                 * The int isEnable defaults to 0, and the three Object fields default to null.
                 */
                public static class RoleBeanXX {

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
                 * Same fourteen fields as SchoolBean, reached through
                 * CommentBean.UserBeanX.getSchool(). It is a separate type, so a SchoolBean cannot
                 * be assigned here without copying.
                 */
                public static class SchoolBeanXX {

                    private Object keyword;
                    private Object isPay;
                    private Object replyCount;
                    private int schoolId;
                    private String schoolName;
                    private int areaId;
                    private String logoImageURL;
                    /**
                     * Typed Object like its counterparts in the other school classes, unlike the
                     * String URL fields around it.
                     */
                    private Object circularLogoImageURL;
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

                    public Object getCircularLogoImageURL() {
                        return circularLogoImageURL;
                    }

                    public void setCircularLogoImageURL(Object circularLogoImageURL) {
                        this.circularLogoImageURL = circularLogoImageURL;
                    }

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
                 * Same fields as ProtocolMemberBean, but its school and role use the XXX-suffixed
                 * types. It likewise has no keyword, isPay or replyCount fields.
                 */
                public static class ProtocolMemberBeanX {

                    private int protocolMemberId;
                    private String protocolMemberName;
                    /**
                     * A String, not an int, so leading zeros and letters are kept, as with
                     * protocolNumber in ProtocolMemberBean.
                     */
                    private String protocolNumber;
                    private SchoolBeanXXX school;
                    private RoleBeanXXX role;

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

                    public SchoolBeanXXX getSchool() {
                        return school;
                    }

                    public void setSchool(SchoolBeanXXX school) {
                        this.school = school;
                    }

                    public RoleBeanXXX getRole() {
                        return role;
                    }

                    public void setRole(RoleBeanXXX role) {
                        this.role = role;
                    }

                    /**
                     * The deepest school type. Reaching it from an AddReplyBean takes
                     * getData().getComment().getUser().getProtocolMember().getSchool(), five
                     * calls, any of which may return null on a partly filled tree.
                     */
                    public static class SchoolBeanXXX {

                        private Object keyword;
                        private Object isPay;
                        private Object replyCount;
                        private int schoolId;
                        private String schoolName;
                        private int areaId;
                        private String logoImageURL;
                        private Object circularLogoImageURL;
                        private String coverImageURL;
                        private int subjectId;
                        private int isEnable;
                        private String utURL;
                        private int isOpen;
                        /**
                         * An int flag, 0 until set. Like isOpen and isEnable, it stores any int
                         * without normalising it to 0 or 1.
                         */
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

                        public Object getCircularLogoImageURL() {
                            return circularLogoImageURL;
                        }

                        public void setCircularLogoImageURL(Object circularLogoImageURL) {
                            this.circularLogoImageURL = circularLogoImageURL;
                        }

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
                     * The deepest role type, reached by
                     * getData().getComment().getUser().getProtocolMember().getRole() from the top.
                     * Each step in that chain can be null.
                     */
                    public static class RoleBeanXXX {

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
                         * Stores any int unchanged. setIsEnable(2) reads back as 2, not normalised
                         * to 1.
                         */
                        public void setIsEnable(int isEnable) {
                            this.isEnable = isEnable;
                        }
                    }
                }
            }
        }
    }
}
